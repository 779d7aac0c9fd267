package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.UserProfile;

/**
 * Passed to toParam when the registerWithIcon body is built. Its owner is final.
 */
class RegisterUploadInfoCallback extends TypeToken<UserProfile> {
    final UserApi owner;

    RegisterUploadInfoCallback(UserApi owner) {
        this.owner = owner;
    }
}
