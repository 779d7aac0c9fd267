/*
 * Subclasses TypeToken so that ApiResponse<UserInfo> survives erasure and Gson can read the
 * response; stores the UserApi given.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * 修改密码 回调
 */
class ModifyPasswordRequest extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    ModifyPasswordRequest(UserApi owner) {
        this.owner = owner;
    }
}
