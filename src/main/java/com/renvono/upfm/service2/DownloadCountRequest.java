package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * Typed as TypeToken over ApiResponse<Object>; holds the owning SubjectManager.
 */
class DownloadCountRequest extends TypeToken<ApiResponse<Object>> {
    DownloadCountRequest(SubjectManager owner) {
        this.owner = owner;
    }
    final SubjectManager owner;
}
