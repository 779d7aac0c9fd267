/*
 * Dialog button listener for the search screen that dismisses the dialog for any button.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class SearchDismissListener implements DialogInterface.OnClickListener {
    final SearchAct activity;

    SearchDismissListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
