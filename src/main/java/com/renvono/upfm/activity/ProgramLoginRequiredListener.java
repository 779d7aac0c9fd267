/*
 * Bridges the LoginRequiredListener callback to ProgramDtlAct; each onLoginRequired call is
 * forwarded straight to promptLogin.
 */
package com.renvono.upfm.activity;

import com.renvono.upfm.adapter.LoginRequiredListener;

/**
 * 需要登录时的监听
 */
class ProgramLoginRequiredListener implements LoginRequiredListener {

    final ProgramDtlAct activity;

    ProgramLoginRequiredListener(ProgramDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginRequired() {
        activity.promptLogin();
    }
}
