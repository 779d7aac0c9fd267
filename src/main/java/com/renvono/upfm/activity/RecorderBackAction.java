/*
 * Back action that delegates to the recorder screen's exitRecording instead of finishing directly.
 */
package com.renvono.upfm.activity;

/**
 * 退出录音界面的动作
 */
class RecorderBackAction implements ActionCallback {

    final RecorderAct activity;

    RecorderBackAction(RecorderAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.exitRecording();
    }
}
