/*
 * Handles the share and delete buttons in the more dialog for one downloading entry, then closes
 * the dialog. The entry is looked up by position when the button is clicked.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.R;
import com.renvono.upfm.service2.SubjectManager;

class DownloadPageTaskMenuListener implements View.OnClickListener {
    final DownloadPageAct activity;
    /**
     * Indexes activity.downloadingList and must still be valid when the button is clicked.
     */
    final int position;

    DownloadPageTaskMenuListener(DownloadPageAct activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_subj_more_share_btn:
                // The download entry is converted to a Subject, because sharing takes that type.
                activity.downloadCache.shareSubject(activity,
                        SubjectManager.toSubject(activity.downloadingList.get(position)),
                        null, null);
                break;
            case R.id.dialog_subj_more_delete_btn:
                // If the position falls outside the current list, get throws
                // IndexOutOfBoundsException.
                activity.downloadManager.deleteDownload(activity.downloadingList
                        .get(position));
                // Reloads the list after the delete so the shown rows no longer include the
                // removed entry.
                activity.loadDownloadingList();
                break;
            default:
                break;
        }
        activity.dismissMoreDialog();
    }
}
