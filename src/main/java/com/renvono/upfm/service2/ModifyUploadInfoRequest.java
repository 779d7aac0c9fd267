/*
 * Captures UserProfile, without a wrapper, as a TypeToken type for Gson, and stores the UserApi
 * passed in.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.UserProfile;

class ModifyUploadInfoRequest extends TypeToken<UserProfile> {
    final UserApi owner;

    ModifyUploadInfoRequest(UserApi owner) {
        this.owner = owner;
    }
}
