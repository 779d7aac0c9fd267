/*
 * Dialog button listener for the password screen that closes the dialog whichever button is
 * pressed.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 对话框关闭监听
 */
class ModifyPasswordDismissListener implements DialogInterface.OnClickListener {

    final ModifyPasswordAct activity;

    ModifyPasswordDismissListener(ModifyPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
