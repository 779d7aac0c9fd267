package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.CommentPost;

class CommentInfoCallback extends a_2<CommentPost> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final CommentApi owner;

    CommentInfoCallback(CommentApi owner) {
        this.owner = owner;
    }
}
