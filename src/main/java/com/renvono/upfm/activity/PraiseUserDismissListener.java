/*
 * Closes the praise-user screen's dialog on any button press.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 赞用户对话框关闭监听
 */
class PraiseUserDismissListener implements DialogInterface.OnClickListener {

    final PraiseUserAct activity;

    PraiseUserDismissListener(PraiseUserAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
