package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * 用户个人信息回调
 */
class MyInfoCallback extends TypeToken<ApiResponse<UserInfo>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final UserApi owner;

    MyInfoCallback(UserApi owner) {
        this.owner = owner;
    }
}
