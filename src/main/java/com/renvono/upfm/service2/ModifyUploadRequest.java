package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * Response type for modifyUserWithImages. Its owner is fixed at construction.
 */
class ModifyUploadRequest extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    ModifyUploadRequest(UserApi owner) {
        this.owner = owner;
    }
}
