package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 提示窗关闭监听
 */
class MyProfileAvatarDismissListener implements DialogInterface.OnClickListener {

    final MyProfileAct activity;

    MyProfileAvatarDismissListener(MyProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
