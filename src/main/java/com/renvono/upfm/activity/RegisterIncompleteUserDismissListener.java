/*
 * Dismisses this register-screen dialog whichever button was pressed, with no other change to the
 * activity or its state.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class RegisterIncompleteUserDismissListener implements DialogInterface.OnClickListener {
    final RegisterAct activity;

    RegisterIncompleteUserDismissListener(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
