package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Subject;

/**
 * Typed as TypeToken over ApiResponse<Subject>; holds the owning SubjectManager.
 */
class CreateSubjectRequest extends TypeToken<ApiResponse<Subject>> {
    CreateSubjectRequest(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
