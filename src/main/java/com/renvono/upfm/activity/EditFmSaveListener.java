/*
 * Saves the edit form: it reads the name and introduction fields, then creates a program or
 * updates the one the activity already holds.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.widget.ClickCallback;

class EditFmSaveListener implements ClickCallback {
    final EditFmAct activity;

    EditFmSaveListener(EditFmAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender) {
        // The text is taken exactly as typed, with no trimming or empty check at this point.
        String title = activity.nameEdit.getText().toString();
        String desc = activity.introEdit.getText().toString();
        // No program yet means a new one is created, otherwise it is updated
        if (activity.program == null) {
            activity.createProgram(title, null, desc, null);
        } else {
            activity.updateProgram(title, null, desc, null);
        }
    }

}
