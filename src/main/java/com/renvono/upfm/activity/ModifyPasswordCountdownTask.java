/*
 * Runs on the Timer's thread and sends empty message 0 to the activity's countdownHandler, so the
 * countdown work happens on that handler's thread.
 */
package com.renvono.upfm.activity;

import java.util.TimerTask;

/**
 * 修改密码倒计时任务
 */
class ModifyPasswordCountdownTask extends TimerTask {

    final ModifyPasswordAct activity;

    ModifyPasswordCountdownTask(ModifyPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownHandler.sendEmptyMessage(0);
    }
}
