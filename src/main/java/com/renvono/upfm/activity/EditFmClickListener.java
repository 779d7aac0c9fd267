/*
 * Opens the column-selection screen for one FM slot, passing the slot number and that slot's
 * selected column ids, and waits for the result under request code 20.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.view.View;

class EditFmClickListener implements View.OnClickListener {

    final EditFmAct activity;
    final int fmIndex;

    EditFmClickListener(EditFmAct activity, int fmIndex) {
        this.activity = activity;
        this.fmIndex = fmIndex;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectFmInfoAct.class);
        intent.putExtra("which", fmIndex);
        intent.putIntegerArrayListExtra(
                "selected_columns", activity.selectedColumnIds[fmIndex - 1]);
        activity.startActivityForResult(intent, 20);
    }

}
