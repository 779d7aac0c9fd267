/*
 * Dialog button handler for MyProfileAct: any button only dismisses the dialog, and the stored
 * activity is never used.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 对话框关闭监听
 */
class MyProfileSaveErrorDismissListener implements DialogInterface.OnClickListener {

    final MyProfileAct activity;

    MyProfileSaveErrorDismissListener(MyProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
