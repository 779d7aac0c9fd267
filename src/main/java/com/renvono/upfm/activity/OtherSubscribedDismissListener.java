/*
 * Closes dialogs on the other-user subscription screen on any button press.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 他人订阅界面对话框关闭
 */
class OtherSubscribedDismissListener implements DialogInterface.OnClickListener {

    final OtherSubscribedAct activity;

    OtherSubscribedDismissListener(OtherSubscribedAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
