package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * Response type for registerWithIcon. Its owner is fixed at construction.
 */
class RegisterUploadRequest extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    RegisterUploadRequest(UserApi owner) {
        this.owner = owner;
    }
}
