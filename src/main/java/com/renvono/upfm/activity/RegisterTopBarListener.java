/*
 * Top bar listener for registration. The back button goes through onBackStep, the same path as
 * RegisterBackAction, and the audio button does nothing.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.widget.TopBarListener;

/**
 * 注册顶部栏点击监听
 */
class RegisterTopBarListener implements TopBarListener {

    final RegisterAct activity;

    RegisterTopBarListener(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View v) {
        activity.onBackStep();
    }

    @Override
    public void onAudioClick(View v) {

    }
}
