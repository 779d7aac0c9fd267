/*
 * Click handler for one comment's avatar: each click passes that comment's user id to the owning
 * holder's adapter through openUserHome.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.model.Comment;

class CommentClickListener implements View.OnClickListener {
    final CommentViewHolder holder;

    final Comment comment;

    CommentClickListener(final CommentViewHolder holder, final Comment comment) {
        this.holder = holder;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        holder.adapter.openUserHome(comment.getUser_id());
    }
}
