/*
 * Handles play on a collected subject: clicking the subject already loaded in the player toggles
 * play and pause, and any other subject starts playing.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.adapter.SubjectPlayClickListener;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;

class SubjCollectItemListener implements SubjectPlayClickListener {
    final SubjCollectAct activity;

    SubjCollectItemListener(SubjCollectAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayClick(View view, Subject subject) {
        // Subjects are matched by their subject id, not by object identity.
        Subject playingSubject = activity.playerService.getCurrentSubject();
        // Clicking the subject that is already loaded toggles playback
        if (playingSubject != null
                && subject.getSubject_id() == playingSubject
                .getSubject_id()) {
            activity.playerService.togglePlayPause();
        } else {
            // Unlike the download page, both the program name and the program id are copied into
            // the detail.
            ProgramDetail pd = new ProgramDetail();
            pd.setProgram_name(subject.getProgram_name());
            pd.setProgram_id(subject.getProgram_id());
            activity.playerService.play(pd, subject);
        }
    }
}
