package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * 注册短信回调
 */
class RegSmsCallback extends TypeToken<ApiResponse<String>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final UserApi owner;

    RegSmsCallback(UserApi owner) {
        this.owner = owner;
    }
}
