/*
 * Runnable that calls the activity's showKeyboard when run, so the call can be posted or delayed.
 */
package com.renvono.upfm.activity;

class SubjectDtlKeyboardRunnable implements Runnable {
    final SubjectDtlAct activity;

    SubjectDtlKeyboardRunnable(SubjectDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showKeyboard();
    }
}
