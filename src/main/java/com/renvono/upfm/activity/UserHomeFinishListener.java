/*
 * Dialog button listener that finishes the user home page whichever button is pressed.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class UserHomeFinishListener implements DialogInterface.OnClickListener {
    final UserHomePage activity;

    UserHomeFinishListener(UserHomePage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
