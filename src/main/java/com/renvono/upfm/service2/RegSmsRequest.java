/*
 * Gives Gson ApiResponse<String>, so the content is read as a string; holds its UserApi.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * 注册短信回调
 */
class RegSmsRequest extends TypeToken<ApiResponse<String>> {
    final UserApi owner;

    RegSmsRequest(UserApi owner) {
        this.owner = owner;
    }
}
