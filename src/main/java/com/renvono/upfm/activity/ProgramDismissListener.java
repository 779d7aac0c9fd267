/*
 * Closes the program detail dialog on any button press.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 对话框关闭监听
 */
class ProgramDismissListener implements DialogInterface.OnClickListener {

    final ProgramDtlAct activity;

    ProgramDismissListener(ProgramDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
