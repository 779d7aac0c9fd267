/*
 * Routes a back action to the activity's confirmCancel, the same step the top bar back button
 * takes.
 */
package com.renvono.upfm.activity;

class EditFmBackCallback implements ActionCallback {
    final EditFmAct activity;

    EditFmBackCallback(EditFmAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmCancel();
    }
}
