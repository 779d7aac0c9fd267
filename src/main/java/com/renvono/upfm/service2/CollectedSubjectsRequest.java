package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.CollectPage;

/**
 * Typed as TypeToken over ApiResponse<CollectPage>; holds the owning SubjectManager.
 */
class CollectedSubjectsRequest extends TypeToken<ApiResponse<CollectPage>> {
    CollectedSubjectsRequest(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
