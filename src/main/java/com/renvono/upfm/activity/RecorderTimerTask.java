/*
 * Timer task that, on each run, sends an empty message to the recorder's handler, which then runs
 * the tick on its own thread.
 */
package com.renvono.upfm.activity;

import java.util.TimerTask;

/**
 * 录音计时任务，定时通知界面刷新
 */
class RecorderTimerTask extends TimerTask {

    final RecorderAct activity;

    RecorderTimerTask(RecorderAct act) {
        activity = act;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
