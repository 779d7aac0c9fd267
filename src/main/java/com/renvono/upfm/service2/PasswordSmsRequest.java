/*
 * Captures ApiResponse<Object> for Gson, which leaves the content untyped, and keeps the UserApi
 * given at construction.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * 修改密码短信验证 回调
 */
class PasswordSmsRequest extends TypeToken<ApiResponse<Object>> {
    final UserApi owner;

    PasswordSmsRequest(UserApi owner) {
        this.owner = owner;
    }
}
