package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;

/**
 * Typed as a_2 over ApiResponse<String>; holds the owning SubjectManager.
 */
class DeleteSubjectCallback extends a_2<ApiResponse<String>> {
    DeleteSubjectCallback(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
