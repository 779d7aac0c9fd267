package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.PraiseList;

/**
 * Typed as TypeToken over ApiResponse<PraiseList>; holds the owning SubjectManager.
 */
class PraisedSubjectsRequest extends TypeToken<ApiResponse<PraiseList>> {
    PraisedSubjectsRequest(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
