package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UpgradeInfo;

class UpgradeCallback extends a_2<ApiResponse<UpgradeInfo>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final SystemApi owner;

    UpgradeCallback(SystemApi owner) {
        this.owner = owner;
    }
}
