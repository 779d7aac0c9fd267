/*
 * Close button listener that finishes the audio selection activity and sets no result of its own.
 */
package com.renvono.upfm.activity;

import android.view.View;

class SelectAudioCloseListener implements View.OnClickListener {
    final SelectAudioAct activity;

    SelectAudioCloseListener(SelectAudioAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
