package com.renvono.upfm.activity;

import com.renvono.upfm.adapter.LoginRequiredListener;

/**
 * 需要登录时的监听
 */
class ProgramLoadMoreListener implements LoginRequiredListener {

    final ProgramDtlAct activity;

    ProgramLoadMoreListener(ProgramDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginRequired() {
        activity.promptLogin();
    }
}
