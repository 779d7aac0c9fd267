/*
 * The Gson target type ApiResponse<UserInfo>, kept at runtime by subclassing TypeToken; the
 * UserApi owner cannot change after construction.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * 编辑资料回调
 */
class ModifyInfoRequest extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    ModifyInfoRequest(UserApi owner) {
        this.owner = owner;
    }
}
