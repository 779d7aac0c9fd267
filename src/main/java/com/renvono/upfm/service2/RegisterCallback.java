package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * Response handler for register. Its owner is fixed at construction.
 */
class RegisterCallback extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    RegisterCallback(UserApi owner) {
        this.owner = owner;
    }
}
