/*
 * Click callback for the main screen's settings button. It records a StatService click event under
 * the main-activity top-setting key, then opens SettingAct.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.widget.SettingClickCallback;

/**
 * 设置按钮点击监听
 */
class MainSettingClickListener implements SettingClickCallback {

    final MainAct activity;

    MainSettingClickListener(MainAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatService.onEvent(activity, "MAIN_ACT_TOP_SETTING", "CLICK", 1);
        Intent intent = new Intent(activity, SettingAct.class);
        // The main activity is not finished, so pressing back from settings returns to it.
        activity.startActivity(intent);
    }
}
