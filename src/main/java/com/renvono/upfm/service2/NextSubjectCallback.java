package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Subject;

/**
 * Typed as a_2 over ApiResponse<Subject>; keeps the owning SubjectManager for next requests.
 */
class NextSubjectCallback extends a_2<ApiResponse<Subject>> {

    NextSubjectCallback(SubjectManager owner) {
        this.owner = owner;
    }

    final SubjectManager owner;
}
