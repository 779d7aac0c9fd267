/*
 * Callback that receives the clicked view and the Subject whose play image was tapped.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.model.Subject;

public interface SubjectPlayClickListener {

    void onPlayClick(View View, Subject subject);
}
