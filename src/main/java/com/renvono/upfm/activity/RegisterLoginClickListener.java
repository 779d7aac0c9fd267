/*
 * Login link listener on the registration screen: it opens LoginAct and finishes registration, so
 * back does not return to it.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.view.View;

/**
 * 登录按钮点击监听
 */
class RegisterLoginClickListener implements View.OnClickListener {

    final RegisterAct activity;

    RegisterLoginClickListener(RegisterAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginAct.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
