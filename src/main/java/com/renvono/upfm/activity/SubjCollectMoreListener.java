/*
 * Forwards the more-button click of a collected subject row to the activity, which shows the more
 * dialog for that subject.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.adapter.SubjectMoreClickListener;
import com.renvono.upfm.model.Subject;

class SubjCollectMoreListener implements SubjectMoreClickListener {
    final SubjCollectAct activity;

    SubjCollectMoreListener(SubjCollectAct activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreBtnClick(View view, Subject subject) {
        activity.showMoreDialog(subject);
    }
}
