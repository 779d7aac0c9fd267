package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * 他人信息回调
 */
class OtherUserCallback extends a_2<ApiResponse<UserInfo>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final UserApi owner;

    OtherUserCallback(UserApi owner) {
        this.owner = owner;
    }
}
