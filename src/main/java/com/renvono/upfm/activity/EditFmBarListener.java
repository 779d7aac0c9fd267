/*
 * Top bar listener for the edit screen: back goes to confirmCancel, and the audio button does
 * nothing here.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.widget.TopBarListener;

class EditFmBarListener implements TopBarListener {
    final EditFmAct activity;

    EditFmBarListener(EditFmAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioClick(View v) {
    }

    @Override
    public void onBackClick(View v) {
        activity.confirmCancel();
    }
}
