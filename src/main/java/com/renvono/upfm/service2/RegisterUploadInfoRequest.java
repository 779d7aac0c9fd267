/*
 * Gives Gson the unwrapped UserProfile type through a TypeToken subclass and keeps its UserApi.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.UserProfile;

class RegisterUploadInfoRequest extends TypeToken<UserProfile> {
    final UserApi owner;

    RegisterUploadInfoRequest(UserApi owner) {
        this.owner = owner;
    }
}
