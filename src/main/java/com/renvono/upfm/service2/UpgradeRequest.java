/*
 * Captures ApiResponse<UpgradeInfo> through a TypeToken subclass so Gson can build the typed
 * response; keeps its SystemApi.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UpgradeInfo;

class UpgradeRequest extends TypeToken<ApiResponse<UpgradeInfo>> {
    final SystemApi owner;

    UpgradeRequest(SystemApi owner) {
        this.owner = owner;
    }
}
