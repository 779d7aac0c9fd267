/*
 * Dialog button listener for the user home page that dismisses the dialog for any button.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class UserHomeDismissListener implements DialogInterface.OnClickListener {
    final UserHomePage activity;

    UserHomeDismissListener(UserHomePage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
