/*
 * Dialog listener for deleting a program. On the positive button it asks the activity's request
 * manager to delete the captured program by its id, with the activity as the last argument. Any
 * other button only closes the dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

import com.renvono.upfm.model.ProgramDetail;

/**
 * 删除频道对话框监听
 */
class MyFmDeleteDialogListener implements DialogInterface.OnClickListener {

    final MyFmAct activity;
    final ProgramDetail program;

    MyFmDeleteDialogListener(MyFmAct activity, ProgramDetail program) {
        this.activity = activity;
        this.program = program;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.requestManager.deleteProgram(program.getProgram_id(), 12, activity);
        } else {
            dialog.dismiss();
        }
    }
}
