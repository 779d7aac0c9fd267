/*
 * Closes the dialog whenever one of its buttons is clicked, whichever button it is, and does
 * nothing else.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class EditSubjCoverEmptyDismissListener implements DialogInterface.OnClickListener {

    final EditSubjAct activity;

    EditSubjCoverEmptyDismissListener(EditSubjAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
