/*
 * Handler that forwards every message, whatever its content, to the password screen's countdown
 * tick.
 */
package com.renvono.upfm.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有Activity，避免Handler内存泄漏
 */
final class ModifyPasswordHandler extends Handler {

    private final WeakReference<ModifyPasswordAct> activityRef;

    public ModifyPasswordHandler(ModifyPasswordAct activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        ModifyPasswordAct activity = activityRef.get();
        // The reference is null once the activity has been collected, and the message is then
        // dropped.
        if (activity != null) {
            activity.tickCountdown();
        }
    }
}
