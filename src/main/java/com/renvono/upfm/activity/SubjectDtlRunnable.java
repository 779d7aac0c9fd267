package com.renvono.upfm.activity;

/**
 * Runnable that shows the soft keyboard for SubjectDtlAct.
 */
class SubjectDtlRunnable implements Runnable {
    final SubjectDtlAct activity;

    SubjectDtlRunnable(SubjectDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showKeyboard();
    }
}
