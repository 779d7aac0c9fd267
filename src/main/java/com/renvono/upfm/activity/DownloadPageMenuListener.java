/*
 * Handles the share and delete buttons in the more dialog for one downloaded subject, then closes
 * the dialog.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.R;
import com.renvono.upfm.model.Subject;

class DownloadPageMenuListener implements View.OnClickListener {
    final DownloadPageAct activity;
    final Subject item;

    DownloadPageMenuListener(DownloadPageAct activity, Subject item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_subj_more_share_btn:
                activity.downloadCache.shareSubject(activity, item, null,
                        null);
                break;
            case R.id.dialog_subj_more_delete_btn:
                activity.deleteSubject(item);
                break;
            default:
                break;
        }
        // Runs for every button id, including unknown ones, so the dialog never stays open after a
        // click here.
        activity.dismissMoreDialog();
    }
}
