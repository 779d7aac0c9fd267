/*
 * Dialog listener that logs the user out through the application object and returns to EntryAct on
 * the positive button. It closes the dialog on negative and ignores other buttons.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 退出登录并返回入口界面的对话框监听
 */
class ProgramLogoutDialogListener implements DialogInterface.OnClickListener {

    final ProgramDtlAct activity;

    ProgramLogoutDialogListener(ProgramDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                activity.getUpApp().logout();
                Intent intent = new Intent(activity, EntryAct.class);
                activity.startActivity(intent);
                // The program screen is finished so that back does not return to it after logout.
                activity.finish();
            }
            break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
