package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;

/**
 * 意见反馈请求回调
 */
class SuggestionCallback extends a_2<ApiResponse<String>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final SystemApi owner;

    SuggestionCallback(SystemApi owner) {
        this.owner = owner;
    }
}
