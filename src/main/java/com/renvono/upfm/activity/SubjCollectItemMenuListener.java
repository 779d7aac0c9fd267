/*
 * Handles the share and delete buttons in the more dialog of a collected subject, then closes the
 * dialog.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.R;
import com.renvono.upfm.model.Subject;

class SubjCollectItemMenuListener implements View.OnClickListener {
    final SubjCollectAct activity;
    final Subject item;

    SubjCollectItemMenuListener(SubjCollectAct activity, Subject item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_subj_more_share_btn:
                activity.collectRequest.shareSubject(activity, item, null, null);
                break;
            case R.id.dialog_subj_more_delete_btn:
                // The subject is stored on the activity before the request is sent, and the
                // activity itself is passed as the request's callback.
                activity.selectedSubject = item;
                activity.collectRequest.updateCollect(item.getSubject_id(),
                        0, 40, activity);
                break;
            default:
                break;
        }
        activity.dismissMoreDialog();
    }
}
