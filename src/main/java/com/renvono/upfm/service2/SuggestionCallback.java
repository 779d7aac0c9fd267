package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * 意见反馈请求回调
 */
class SuggestionCallback extends TypeToken<ApiResponse<String>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final SystemApi owner;

    SuggestionCallback(SystemApi owner) {
        this.owner = owner;
    }
}
