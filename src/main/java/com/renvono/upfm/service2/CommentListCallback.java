package com.renvono.upfm.service2;

import com.a.a.c.a_2;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.CommentPage;

class CommentListCallback extends a_2<ApiResponse<CommentPage>> {
    /**
     * Set once by the constructor and never reassigned.
     */
    final CommentApi owner;

    CommentListCallback(CommentApi owner) {
        this.owner = owner;
    }
}
