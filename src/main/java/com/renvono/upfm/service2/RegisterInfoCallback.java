package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.UserProfile;

/**
 * Passed to toParam when the register body is built. Its owner is final.
 */
class RegisterInfoCallback extends a_2<UserProfile> {
    final UserApi owner;

    RegisterInfoCallback(UserApi owner) {
        this.owner = owner;
    }
}
