package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * Response handler for register. Its owner is fixed at construction.
 */
class RegisterCallback extends a_2<ApiResponse<UserInfo>> {
    final UserApi owner;

    RegisterCallback(UserApi owner) {
        this.owner = owner;
    }
}
