/*
 * Handler that turns each message into one recorder timer tick while the recorder activity is
 * still reachable through its weak reference.
 */
package com.renvono.upfm.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有Activity，避免Handler内存泄漏
 */
final class RecorderHandler extends Handler {

    private final WeakReference<RecorderAct> activityRef;

    public RecorderHandler(RecorderAct activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        RecorderAct activity = activityRef.get();
        // Once the activity has been collected, ticks are dropped.
        if (activity != null) {
            activity.onTimerTick();
        }
    }
}
