package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 返回键退出应用对话框
 */
class ExitConfirmDialogListener implements DialogInterface.OnClickListener {

    final BackPressHandler parent;

    ExitConfirmDialogListener(BackPressHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positive only clears the app's update-dialog-shown flag. Any other button closes the
        // dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            parent.activity.app.setUpdateDialogShown(false);
        } else {
            dialog.dismiss();
        }
    }
}
