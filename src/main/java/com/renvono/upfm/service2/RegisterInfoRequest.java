/*
 * Captures the bare UserProfile type for Gson through TypeToken; the UserApi owner is final.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.UserProfile;

class RegisterInfoRequest extends TypeToken<UserProfile> {
    final UserApi owner;

    RegisterInfoRequest(UserApi owner) {
        this.owner = owner;
    }
}
