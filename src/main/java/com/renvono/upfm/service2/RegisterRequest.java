package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * Response type for register. Its owner is fixed at construction.
 */
class RegisterRequest extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    RegisterRequest(UserApi owner) {
        this.owner = owner;
    }
}
