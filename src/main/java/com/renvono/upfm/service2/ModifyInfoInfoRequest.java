/*
 * Captures the plain UserProfile type, without an ApiResponse wrapper, for Gson, and keeps its
 * UserApi owner.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.UserProfile;

class ModifyInfoInfoRequest extends TypeToken<UserProfile> {
    final UserApi owner;

    ModifyInfoInfoRequest(UserApi owner) {
        this.owner = owner;
    }
}
