package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * Response handler for modifyUserWithImages. Its owner is fixed at construction.
 */
class ModifyUploadCallback extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    ModifyUploadCallback(UserApi owner) {
        this.owner = owner;
    }
}
