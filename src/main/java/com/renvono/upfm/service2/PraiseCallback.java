package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;

/**
 * Typed as a_2 over ApiResponse<Object>; keeps the owning SubjectManager for praise requests.
 */
class PraiseCallback extends a_2<ApiResponse<Object>> {
    PraiseCallback(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
