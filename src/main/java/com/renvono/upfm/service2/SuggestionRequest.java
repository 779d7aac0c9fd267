/*
 * Gives Gson ApiResponse<String> as its target type; the SystemApi owner is set once, in the
 * constructor.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * 意见反馈请求回调
 */
class SuggestionRequest extends TypeToken<ApiResponse<String>> {
    final SystemApi owner;

    SuggestionRequest(SystemApi owner) {
        this.owner = owner;
    }
}
