package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * Response handler for login. Its owner is fixed at construction.
 */
class LoginCallback extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    LoginCallback(UserApi owner) {
        this.owner = owner;
    }
}
