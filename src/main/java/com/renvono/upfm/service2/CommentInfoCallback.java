package com.renvono.upfm.service2;

import com.google.gson.reflect.TypeToken;
import com.renvono.upfm.model.CommentPost;

class CommentInfoCallback extends TypeToken<CommentPost> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final CommentApi owner;

    CommentInfoCallback(CommentApi owner) {
        this.owner = owner;
    }
}
