/*
 * Handles the exit-confirmation dialog: the positive button finishes the activity, and the
 * negative one only closes the dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class EditFmExitDialogListener implements DialogInterface.OnClickListener {

    final EditFmAct activity;

    EditFmExitDialogListener(EditFmAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button id, such as neutral, matches no case and does nothing.
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            activity.finish();
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            dialog.dismiss();
            break;
        }
    }

}
