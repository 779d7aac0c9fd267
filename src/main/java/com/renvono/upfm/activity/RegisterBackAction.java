/*
 * Back action that delegates to the registration screen's onBackStep.
 */
package com.renvono.upfm.activity;

/**
 * 注册界面返回上一步的动作
 */
class RegisterBackAction implements ActionCallback {

    final RegisterAct activity;

    RegisterBackAction(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.onBackStep();
    }
}
