/*
 * Dialog button handler for AdviceAct: any button only dismisses the dialog, and the stored
 * activity is never used.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 对话框关闭监听
 */
class AdviceNetErrorDismissListener implements DialogInterface.OnClickListener {

    final AdviceAct activity;

    AdviceNetErrorDismissListener(AdviceAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
