/*
 * Carries the runtime type ApiResponse<CommentPage> for Gson deserialization and keeps the
 * CommentApi passed in at construction.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.CommentPage;

class CommentListRequest extends TypeToken<ApiResponse<CommentPage>> {
    final CommentApi owner;

    CommentListRequest(CommentApi owner) {
        this.owner = owner;
    }
}
