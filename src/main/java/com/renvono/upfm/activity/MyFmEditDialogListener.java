/*
 * Dialog listener for the MyFm screen: positive opens EditFmAct and finishes this screen, negative
 * only finishes it, and other buttons are ignored.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 编辑频道对话框监听
 */
class MyFmEditDialogListener implements DialogInterface.OnClickListener {

    final MyFmAct activity;

    MyFmEditDialogListener(MyFmAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(activity.context, EditFmAct.class);
                activity.startActivity(intent);
                // Both answers leave the MyFm screen, so it is finished either way.
                activity.finish();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
