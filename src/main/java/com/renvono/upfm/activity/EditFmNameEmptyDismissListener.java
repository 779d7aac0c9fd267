/*
 * Dismisses the dialog on any button press; the stored activity reference is kept but not read
 * here.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class EditFmNameEmptyDismissListener implements DialogInterface.OnClickListener {

    final EditFmAct activity;

    EditFmNameEmptyDismissListener(EditFmAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
