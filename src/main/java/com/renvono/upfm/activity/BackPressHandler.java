/*
 * Back action for the main screen: it asks the user to confirm exiting when the first bottom tab
 * is selected, and otherwise switches back to that tab.
 */
package com.renvono.upfm.activity;

import com.renvono.upfm.R;

/**
 * 主界面返回按键处理
 */
class BackPressHandler implements ActionCallback {

    final MainAct activity;

    BackPressHandler(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        if (activity.bottomBar.getSelectedPos() == 0) {
            // ExitConfirmDialogListener handles the dialog's buttons and reaches the activity
            // through this handler.
            activity.showMessageDialog(activity.getResources().getString(R.string.hint_ques_exit_app), new ExitConfirmDialogListener(this));
        } else {
            activity.on_0_TabClick(null);
            activity.bottomBar.setSelectedTab(0);
        }
    }
}
