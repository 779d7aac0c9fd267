/*
 * Any button of this splash dialog dismisses it and sends the user to the entry step.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class SplashDialogListener implements DialogInterface.OnClickListener {
    final SplashAct activity;

    SplashDialogListener(SplashAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.navigate(SplashStep.ENTRY);
    }
}
