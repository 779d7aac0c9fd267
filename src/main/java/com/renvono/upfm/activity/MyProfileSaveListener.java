/*
 * Click callback that passes the profile save button's click to the profile activity's
 * saveProfile.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.widget.ClickCallback;

/**
 * 保存资料点击监听
 */
class MyProfileSaveListener implements ClickCallback {

    final MyProfileAct activity;

    MyProfileSaveListener(MyProfileAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveProfile();
    }
}
