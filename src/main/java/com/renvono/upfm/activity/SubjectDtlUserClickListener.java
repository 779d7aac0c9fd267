/*
 * Click listener bound to one user that opens that user's home page through the activity, using
 * the user captured at construction.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.model.UserInfo;

class SubjectDtlUserClickListener implements View.OnClickListener {
    final SubjectDtlAct activity;
    final UserInfo user;

    SubjectDtlUserClickListener(SubjectDtlAct activity, UserInfo user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        activity.openUserHomePage(user.getUser_id());
    }
}
