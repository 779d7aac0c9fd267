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
        // Positive clears the app's update-dialog-shown flag and exits the app. Any other button
        // closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            parent.activity.app.setUpdateDialogShown(false);
            parent.activity.app.exitApp(Boolean.valueOf(false));
        } else {
            dialog.dismiss();
        }
    }
}
