package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Subject;

/**
 * Typed as TypeToken over ApiResponse<Subject>; keeps the owning SubjectManager for detail requests.
 */
class SubjectDetailRequest extends TypeToken<ApiResponse<Subject>> {
    SubjectDetailRequest(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
