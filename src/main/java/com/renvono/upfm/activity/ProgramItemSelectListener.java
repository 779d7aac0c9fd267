/*
 * Play-button listener for program subjects that toggles playback. Tapping the subject the player
 * service already holds stops it, and tapping any other subject starts it within the activity's
 * current program.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.adapter.SubjectPlayClickListener;
import com.renvono.upfm.model.Subject;

/**
 * 节目条目点击监听
 */
class ProgramItemSelectListener implements SubjectPlayClickListener {

    final ProgramDtlAct activity;

    ProgramItemSelectListener(ProgramDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayClick(View v, Subject subject) {
        Subject currentSubject = activity.playerService.getCurrentSubject();

        // Subjects are matched by id, so a different object with the same id still counts as the
        // current one.
        if (currentSubject != null && subject.getSubject_id() == currentSubject.getSubject_id()) {
            activity.playerService.stop();
        } else {
            activity.playerService.play(activity.currentProgram, subject);
        }
    }
}
