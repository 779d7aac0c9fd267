/*
 * Closes the dialog it is attached to on any button press and leaves the subject editor open.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class EditSubjCancelListener implements DialogInterface.OnClickListener {

    final EditSubjAct activity;

    EditSubjCancelListener(EditSubjAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
