/*
 * Captures ApiResponse<UserInfo> through TypeToken so that Gson can fill in the UserInfo content;
 * the UserApi owner is final.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

/**
 * 第三方登陆请求回调
 */
class LoginOtherRequest extends TypeToken<ApiResponse<UserInfo>> {
    final UserApi owner;

    LoginOtherRequest(UserApi owner) {
        this.owner = owner;
    }
}
