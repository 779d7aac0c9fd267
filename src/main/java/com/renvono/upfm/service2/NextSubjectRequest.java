package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Subject;

/**
 * Typed as TypeToken over ApiResponse<Subject>; keeps the owning SubjectManager for next requests.
 */
class NextSubjectRequest extends TypeToken<ApiResponse<Subject>> {

    NextSubjectRequest(SubjectManager owner) {
        this.owner = owner;
    }

    final SubjectManager owner;
}
