/*
 * Action callback that closes the search activity when it is invoked.
 */
package com.renvono.upfm.activity;

class SearchFinishCallback implements ActionCallback {
    final SearchAct activity;

    SearchFinishCallback(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
