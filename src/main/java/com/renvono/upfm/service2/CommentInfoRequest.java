/*
 * Captures the type CommentPost through TypeToken for Gson and keeps the CommentApi set at
 * construction.
 */
package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.CommentPost;

class CommentInfoRequest extends TypeToken<CommentPost> {
    final CommentApi owner;

    CommentInfoRequest(CommentApi owner) {
        this.owner = owner;
    }
}
