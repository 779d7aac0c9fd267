/*
 * Handles a logout confirmation dialog. The positive button logs out, opens the entry screen and
 * finishes this one; the negative button only dismisses the dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SubjectDtlExitListener implements DialogInterface.OnClickListener {
    final SubjectDtlAct activity;

    SubjectDtlExitListener(SubjectDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                activity.app.logout();
                Intent intent = new Intent(activity, EntryAct.class);
                activity.startActivity(intent);
                // Finishing after starting the entry screen removes this page from the back stack
                // once logged out.
                activity.finish();
            }
            break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }
}
