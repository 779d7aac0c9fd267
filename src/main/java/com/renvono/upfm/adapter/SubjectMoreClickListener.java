/*
 * Callback that receives the clicked view and the Subject whose more image was tapped.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.model.Subject;

public interface SubjectMoreClickListener {

    void onMoreBtnClick(View View, Subject subject);
}
