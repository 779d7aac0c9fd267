/*
 * Pushes upload progress percentages into the subject editor's progress dialog.
 */
package com.renvono.upfm.activity;

import com.renvono.upfm.player.UploadListener;

class EditSubjProgressListener implements UploadListener {

    final EditSubjAct activity;

    EditSubjProgressListener(EditSubjAct activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadProgress(int percent) {
        // Updates are dropped while the dialog is absent or hidden, so callbacks that arrive after
        // it closes do nothing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.setProgress(percent);
        }
    }

}
