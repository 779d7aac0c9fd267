/*
 * Confirm-delete dialog listener. On the positive button it asks the subject manager to delete the
 * captured subject by id, with the activity as the last argument. Other buttons close the dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

import com.renvono.upfm.model.Subject;

/**
 * 确认删除节目对话框按钮监听
 */
class ProgramSubjectDeleteListener implements DialogInterface.OnClickListener {

    final ProgramDtlAct activity;
    final Subject subject;

    ProgramSubjectDeleteListener(ProgramDtlAct activity, Subject subject) {
        this.activity = activity;
        this.subject = subject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.subjectManager.deleteSubject(subject.getSubject_id(), 33, activity);
        } else {
            dialog.dismiss();
        }
    }
}
