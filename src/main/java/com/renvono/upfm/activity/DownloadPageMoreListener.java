/*
 * Forwards a row's more-button click on the downloaded tab to the activity, which opens the more
 * dialog for that subject.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.adapter.SubjectMoreClickListener;
import com.renvono.upfm.model.Subject;

class DownloadPageMoreListener implements SubjectMoreClickListener {
    final DownloadPageAct activity;

    DownloadPageMoreListener(DownloadPageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreBtnClick(View view, Subject subject) {
        activity.showSubjectMoreDialog(subject);
    }

}
