/*
 * Captures ApiResponse<UserInfo> through a TypeToken subclass, letting Gson produce a typed
 * UserInfo content; holds its UserApi owner.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * 他人信息回调
 */
class OtherUserRequest extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    OtherUserRequest(UserApi owner) {
        this.owner = owner;
    }
}
