/*
 * Dialog button listener for the program type screen that dismisses the dialog for any button.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class TypeProgramDismissListener implements DialogInterface.OnClickListener {
    final TypeProgramAct activity;

    TypeProgramDismissListener(TypeProgramAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
