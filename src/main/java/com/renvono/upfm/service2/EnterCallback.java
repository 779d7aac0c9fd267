package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * 进入 回调
 */
class EnterCallback extends a_2<ApiResponse<UserInfo>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final UserApi owner;

    EnterCallback(UserApi owner) {
        this.owner = owner;
    }
}
