package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.PraiseList;

/**
 * Typed as a_2 over ApiResponse<PraiseList>; holds the owning SubjectManager.
 */
class PraisedSubjectsCallback extends a_2<ApiResponse<PraiseList>> {
    PraisedSubjectsCallback(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
