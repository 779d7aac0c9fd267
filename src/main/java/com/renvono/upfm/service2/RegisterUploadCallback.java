package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * Response handler for registerWithIcon. Its owner is fixed at construction.
 */
class RegisterUploadCallback extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    RegisterUploadCallback(UserApi owner) {
        this.owner = owner;
    }
}
