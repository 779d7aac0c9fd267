/*
 * Dialog listener that logs the user out and returns to the entry screen when the positive button
 * is pressed, and only closes the dialog on the negative button.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 退出登录并返回入口界面的对话框监听
 */
class ExitToEntryDialogListener implements DialogInterface.OnClickListener {
    final MainAct activity;

    ExitToEntryDialogListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                activity.app.logout();
                Intent intent = new Intent(activity, EntryAct.class);
                activity.startActivity(intent);
                // Finishing the main activity after starting EntryAct leaves the entry screen in
                // its place.
                activity.finish();
            }
            break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            // Any other button, such as neutral, is ignored.
            default:
                break;
        }
    }
}
