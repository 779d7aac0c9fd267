package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;

/**
 * 注册短信回调
 */
class RegSmsCallback extends a_2<ApiResponse<String>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final UserApi owner;

    RegSmsCallback(UserApi owner) {
        this.owner = owner;
    }
}
