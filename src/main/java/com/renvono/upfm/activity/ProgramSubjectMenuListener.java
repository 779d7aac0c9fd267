/*
 * Button listener for a subject's more dialog, bound to one subject. Collect calls updateCollect
 * with the value 1, share calls shareSubject with the activity context, and delete asks for
 * confirmation instead of deleting directly.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.R;
import com.renvono.upfm.model.Subject;

/**
 * 节目更多对话框按钮点击监听
 */
class ProgramSubjectMenuListener implements View.OnClickListener {

    final ProgramDtlAct activity;
    final Subject subject;

    ProgramSubjectMenuListener(ProgramDtlAct activity, Subject subject) {
        this.activity = activity;
        this.subject = subject;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_subj_more_collection_btn:
                activity.subjectManager.updateCollect(subject.getSubject_id(), 1, 40, activity);
                break;
            case R.id.dialog_subj_more_share_btn:
                activity.subjectManager.shareSubject(activity.context, subject, null, null);
                break;
            case R.id.dialog_subj_more_delete_btn:
                activity.confirmDeleteSubject(subject);
                break;
            default:
                break;
        }
        // The dialog is dismissed after every click, including delete, once confirmation has been
        // requested.
        activity.dismissSubjectMoreDialog();
    }
}
