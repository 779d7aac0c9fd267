package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * 修改密码 回调
 */
class ModifyPasswordCallback extends TypeToken<ApiResponse<UserInfo>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final UserApi owner;

    ModifyPasswordCallback(UserApi owner) {
        this.owner = owner;
    }
}
