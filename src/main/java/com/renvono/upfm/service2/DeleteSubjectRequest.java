package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * Typed as TypeToken over ApiResponse<String>; holds the owning SubjectManager.
 */
class DeleteSubjectRequest extends TypeToken<ApiResponse<String>> {
    DeleteSubjectRequest(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
