package com.renvono.upfm.activity;

/**
 * Holds no state; every action goes straight to confirmCancelEdit on the owning activity.
 */
class EditSubjRefreshListener implements ActionCallback {

    final EditSubjAct activity;

    EditSubjRefreshListener(EditSubjAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmCancelEdit();
    }

}
