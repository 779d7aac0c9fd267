/*
 * A single instance per bound row serves its play, more, praise, message and download views.
 * onClick uses the clicked view's id to call the matching SubjectViewHolder handler, passing the
 * view and the Subject captured at bind time. Any other id is ignored.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.R;
import com.renvono.upfm.model.Subject;

class SubjectClickListener implements View.OnClickListener {
    final SubjectViewHolder holder;

    final Subject subject;

    SubjectClickListener(final SubjectViewHolder holder, final Subject subject) {
        this.holder = holder;
        this.subject = subject;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.litem_subject_play_img:
                holder.onPlayClick(view, subject);
                break;

            case R.id.litem_subject_more_img:
                holder.onMoreClick(view, subject);
                break;

            case R.id.litem_subject_praise_btn:
                holder.onPraiseClick(view, subject);
                break;

            case R.id.litem_subject_msg_btn:
                holder.onMsgClick(view, subject);
                break;

            case R.id.litem_subject_download_btn:
                holder.onDownloadClick(view, subject);
                break;

            default:
                break;
        }
    }
}
