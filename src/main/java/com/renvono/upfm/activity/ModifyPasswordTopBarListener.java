/*
 * Top bar listener for the password screen: the back button finishes the activity, and the audio
 * button does nothing.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.widget.TopBarListener;

/**
 * 修改密码顶部栏点击监听
 */
class ModifyPasswordTopBarListener implements TopBarListener {

    final ModifyPasswordAct activity;

    ModifyPasswordTopBarListener(ModifyPasswordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View v) {
        activity.finish();
    }

    @Override
    public void onAudioClick(View v) {

    }
}
