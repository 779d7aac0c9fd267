package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * Typed as TypeToken over ApiResponse<Object>; holds the owning SubjectManager.
 */
class UpdateCollectCallback extends TypeToken<ApiResponse<Object>> {
    UpdateCollectCallback(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
