/*
 * Dismisses this register-screen dialog for any button pressed; no other action is taken on the
 * register activity here.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class RegisterProfileErrorDismissListener implements DialogInterface.OnClickListener {
    final RegisterAct activity;

    RegisterProfileErrorDismissListener(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
