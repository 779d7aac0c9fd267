package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.UserProfile;

/**
 * Passed to toParam when the register body is built. Its owner is final.
 */
class RegisterInfoCallback extends TypeToken<UserProfile> {
    final UserApi owner;

    RegisterInfoCallback(UserApi owner) {
        this.owner = owner;
    }
}
