package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.SubjectPage;

/**
 * Typed as TypeToken over ApiResponse<SubjectPage>; holds the owning SubjectManager.
 */
class ProgramSubjectsCallback extends TypeToken<ApiResponse<SubjectPage>> {
    ProgramSubjectsCallback(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
