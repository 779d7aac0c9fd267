package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * Typed as TypeToken over ApiResponse<Object>; keeps the SubjectManager that created it.
 */
class ListenCountRequest extends TypeToken<ApiResponse<Object>> {
    ListenCountRequest(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
