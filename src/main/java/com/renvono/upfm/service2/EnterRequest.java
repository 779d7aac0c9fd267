/*
 * A TypeToken subclass whose generic supertype, ApiResponse<UserInfo>, Gson reads at runtime to
 * build the typed response.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * 进入 回调
 */
class EnterRequest extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    EnterRequest(UserApi owner) {
        this.owner = owner;
    }
}
