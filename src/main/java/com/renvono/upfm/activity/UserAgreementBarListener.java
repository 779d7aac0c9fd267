/*
 * Top bar listener for the user agreement screen: back finishes the activity, and the audio button
 * has no action.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.widget.TopBarListener;

class UserAgreementBarListener implements TopBarListener {
    final UserAgreementAct activity;

    UserAgreementBarListener(UserAgreementAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioClick(View v) {
    }

    @Override
    public void onBackClick(View v) {
        activity.finish();
    }
}
