package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * Typed as TypeToken over ApiResponse<Object>; keeps the owning SubjectManager for praise requests.
 */
class PraiseRequest extends TypeToken<ApiResponse<Object>> {
    PraiseRequest(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
