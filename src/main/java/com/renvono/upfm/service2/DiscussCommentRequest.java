/*
 * Gives Gson the type ApiResponse<Object>, so the content is parsed into generic maps, lists or
 * primitives.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.ApiResponse;

/**
 * 评论请求回调
 */
class DiscussCommentRequest extends TypeToken<ApiResponse<Object>> {
    final CommentApi owner;

    DiscussCommentRequest(CommentApi owner) {
        this.owner = owner;
    }
}
