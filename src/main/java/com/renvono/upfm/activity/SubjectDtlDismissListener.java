/*
 * Dialog button listener for the subject detail screen that dismisses the dialog for any button.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class SubjectDtlDismissListener implements DialogInterface.OnClickListener {
    final SubjectDtlAct activity;

    SubjectDtlDismissListener(SubjectDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
