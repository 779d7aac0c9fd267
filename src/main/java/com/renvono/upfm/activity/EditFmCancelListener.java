/*
 * Dialog button listener that dismisses the dialog whichever button was pressed and has no other
 * effect.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class EditFmCancelListener implements DialogInterface.OnClickListener {
    final EditFmAct activity;

    EditFmCancelListener(EditFmAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
