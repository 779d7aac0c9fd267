/*
 * Forwards each action event to the subject editor's confirmCancelEdit method, passing nothing
 * else.
 */
package com.renvono.upfm.activity;

class EditSubjBackCallback implements ActionCallback {

    final EditSubjAct activity;

    EditSubjBackCallback(EditSubjAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.confirmCancelEdit();
    }

}
