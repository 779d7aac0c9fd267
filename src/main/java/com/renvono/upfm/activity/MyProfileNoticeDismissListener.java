/*
 * Closes the profile screen's notice dialog on any button press.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 提示对话框点击监听
 */
class MyProfileNoticeDismissListener implements DialogInterface.OnClickListener {

    final MyProfileAct activity;

    MyProfileNoticeDismissListener(MyProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
