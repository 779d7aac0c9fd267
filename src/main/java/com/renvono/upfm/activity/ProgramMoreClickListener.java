/*
 * Routes a subject's more button to the program activity, which shows the more dialog for that
 * subject; each tap is also logged.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.adapter.SubjectMoreClickListener;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.util.LogUtil;

/**
 * 节目条目更多按钮监听
 */
class ProgramMoreClickListener implements SubjectMoreClickListener {

    final ProgramDtlAct activity;

    ProgramMoreClickListener(ProgramDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onMoreBtnClick(View v, Subject subject) {
        LogUtil.logObjectError(this, "onMoreBtnClick");
        activity.showSubjectMoreDialog(subject);
    }
}
