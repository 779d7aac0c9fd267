package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.CollectPage;

/**
 * Typed as a_2 over ApiResponse<CollectPage>; holds the owning SubjectManager.
 */
class CollectedSubjectsCallback extends a_2<ApiResponse<CollectPage>> {
    CollectedSubjectsCallback(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
