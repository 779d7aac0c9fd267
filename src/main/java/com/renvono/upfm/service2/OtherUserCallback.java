package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * 他人信息回调
 */
class OtherUserCallback extends TypeToken<ApiResponse<UserInfo>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final UserApi owner;

    OtherUserCallback(UserApi owner) {
        this.owner = owner;
    }
}
