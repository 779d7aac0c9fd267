/*
 * Closes the registration screen's notice dialog on any button press.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 提示对话框关闭监听
 */
class RegisterDismissListener implements DialogInterface.OnClickListener {

    final RegisterAct activity;

    RegisterDismissListener(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
