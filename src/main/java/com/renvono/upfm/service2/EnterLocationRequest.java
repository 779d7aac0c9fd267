/*
 * Gives Gson the target type LocationInfo through a TypeToken subclass and holds the UserApi
 * passed in.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.LocationInfo;

/**
 * 进入时地点信息
 */
class EnterLocationRequest extends TypeToken<LocationInfo> {
    final UserApi owner;

    EnterLocationRequest(UserApi owner) {
        this.owner = owner;
    }
}
