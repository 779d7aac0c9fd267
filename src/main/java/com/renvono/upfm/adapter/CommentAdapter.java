/*
 * Adapts a list of comments to a list view, inflating comment rows and binding each one through a
 * CommentViewHolder kept on the row's tag. When the list is empty it still reports one row and
 * shows a bare View there. It also builds the avatar loading options, two HTML name templates for
 * plain and reply comments, and a helper that opens a user's home page, all reachable from the
 * package.
 */
package com.renvono.upfm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvono.upfm.R;
import com.renvono.upfm.activity.UserHomePage;
import com.renvono.upfm.model.Comment;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    final DisplayImageOptions imageOptions;

    private final List<Comment> comments;
    private final Context context;
    private final LayoutInflater inflater;

    private final String replyText;
    final String userNameHtml;
    final String replyHtml;

    public CommentAdapter(Context context, List<Comment> comments) {
        this.comments = comments;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        // The default avatar is shown while loading and for empty URIs; images are cached in
        // memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_default)
                .showImageForEmptyUri(R.drawable.avatar_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();

        replyText = context.getString(R.string.subject_dtl_comment_reply);

        // These templates carry {user_name} and {to_user_name} placeholders in a fixed color, and
        // the reply form puts the localized reply word between the two names.
        userNameHtml = "<font color='#4A90E2'>{user_name}</font>:";
        replyHtml = "<font color='#4A90E2'>{user_name}</font>" + replyText
                + "<font color='#4A90E2'>{to_user_name}</font>:";
    }

    final void openUserHome(String userId) {
        Intent intent = new Intent(context, UserHomePage.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        // An empty list reports one row, not zero, so a placeholder row is drawn.
        return comments.size() <= 0 ? 1 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (comments.size() <= 0) {
            // The placeholder row is a plain View with no tag and no content.
            view = new View(context);
        } else {
            CommentViewHolder holder;
            // Rows are recycled; the holder travels on the view's tag. The bare view of the empty
            // case has no holder, so a new row is inflated in its place.
            if (convertView == null || convertView.getTag() == null) {
                view = inflater.inflate(R.layout.litem_comment, null);
                holder = new CommentViewHolder(this, view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CommentViewHolder) view.getTag();
            }

            if (holder != null) holder.bind(comments.get(position));
        }

        return view;
    }

}
