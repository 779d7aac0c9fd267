package com.renvono.upfm.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvono.upfm.R;
import com.renvono.upfm.model.Comment;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.RoundImageView;

/**
 * Holds one comment row's views. The name templates and image options come from CommentAdapter.
 */
final class CommentViewHolder {
    final CommentAdapter adapter;

    // View Members
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private RoundImageView avatarImg;

    private TextView nameText;

    private TextView timeText;

    private TextView contentText;
    //////////////////////////////////////////////////////////////////////////////////////////////////


    CommentViewHolder(CommentAdapter adapter, View view) {
        this.adapter = adapter;

        avatarImg = (RoundImageView) view.findViewById(R.id.litem_comment_avatar_rimg);
        nameText = (TextView) view.findViewById(R.id.litem_comment_name_tv);
        timeText = (TextView) view.findViewById(R.id.litem_comment_dtl_tv);
        contentText = (TextView) view.findViewById(R.id.litem_comment_content_tv);
    }

    final void bind(Comment comment) {
        // Click Listeners
        final CommentClickListener clickListener = new CommentClickListener(this, comment);

        String nameHtml;
        // A parent id of 0 marks a top-level comment, which fills only {user_name}. A reply also
        // fills {to_user_name}. The names are escaped, and htmlEncode throws if either is null.
        if (comment.getComment_parent_id() == 0L)
            nameHtml = adapter.userNameHtml.replace("{user_name}", TextUtils.htmlEncode(comment.getUser_name()));
        else
            nameHtml = adapter.replyHtml.replace("{user_name}", TextUtils.htmlEncode(comment.getUser_name()))
                    .replace("{to_user_name}", TextUtils.htmlEncode(comment.getTo_user_name()));

        // The filled template is parsed as HTML, so it can style the name parts; the escaped names
        // show as typed.
        nameText.setText(Html.fromHtml(nameHtml));
        timeText.setText(StringUtils.formatDateShort(comment.getComment_add_time()));
        contentText.setText(comment.getComment_content());

        ImageLoader.getInstance().displayImage(comment.getUser_icon(), avatarImg, adapter.imageOptions);
        // Tapping the avatar opens the commenter's home through CommentAdapter.openUserHome.
        avatarImg.setOnClickListener(clickListener);
    }

}
