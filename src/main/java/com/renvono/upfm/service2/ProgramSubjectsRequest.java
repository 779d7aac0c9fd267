package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.SubjectPage;

/**
 * Typed as TypeToken over ApiResponse<SubjectPage>; holds the owning SubjectManager.
 */
class ProgramSubjectsRequest extends TypeToken<ApiResponse<SubjectPage>> {
    ProgramSubjectsRequest(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
