package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 对话框关闭监听
 */
class MyProfileLogoutDismissListener implements DialogInterface.OnClickListener {

    final MyProfileAct activity;

    MyProfileLogoutDismissListener(MyProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
