package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * Response type for login. Its owner is fixed at construction.
 */
class LoginRequest extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    LoginRequest(UserApi owner) {
        this.owner = owner;
    }
}
