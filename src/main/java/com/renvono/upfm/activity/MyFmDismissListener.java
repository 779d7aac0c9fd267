/*
 * Closes the channel screen's message dialog on any button press.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 我的频道消息对话框关闭监听
 */
class MyFmDismissListener implements DialogInterface.OnClickListener {

    final MyFmAct activity;

    MyFmDismissListener(MyFmAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
