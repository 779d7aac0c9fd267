/*
 * Dialog button listener for the collection screen that dismisses the dialog for any button.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class SubjCollectDismissListener implements DialogInterface.OnClickListener {
    final SubjCollectAct activity;

    SubjCollectDismissListener(SubjCollectAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
