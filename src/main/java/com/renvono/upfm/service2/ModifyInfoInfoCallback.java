package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.UserProfile;

/**
 * Passed to toParam when the modifyInfo body is built. Its owner is final.
 */
class ModifyInfoInfoCallback extends TypeToken<UserProfile> {
    final UserApi owner;

    ModifyInfoInfoCallback(UserApi owner) {
        this.owner = owner;
    }
}
