package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.SubjectPage;

/**
 * Typed as a_2 over ApiResponse<SubjectPage>; holds the owning SubjectManager.
 */
class ProgramSubjectsCallback extends a_2<ApiResponse<SubjectPage>> {
    ProgramSubjectsCallback(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
