/*
 * Dialog button listener for the settings screen that dismisses the dialog for any button.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class SettingDismissListener implements DialogInterface.OnClickListener {
    final SettingAct activity;

    SettingDismissListener(SettingAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
