/*
 * Captures LocationInfo as a TypeToken type for Gson; the UserApi owner is set once, at
 * construction.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.LocationInfo;

/**
 * 登陆时地点信息
 */
class LoginLocationRequest extends TypeToken<LocationInfo> {
    final UserApi owner;

    LoginLocationRequest(UserApi owner) {
        this.owner = owner;
    }
}
