/*
 * Handles the play button on a downloaded subject row. Clicking the subject the player already
 * holds toggles playback. Any other subject starts playing under a program detail that carries
 * only its program id.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.adapter.SubjectPlayClickListener;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;

class DownloadPageItemListener implements SubjectPlayClickListener {
    final DownloadPageAct activity;

    DownloadPageItemListener(DownloadPageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayClick(View view, Subject subject) {
        // Only the program id is copied into the detail given to play; the detail is built even
        // when the click only toggles.
        ProgramDetail pd = new ProgramDetail();
        pd.setProgram_id(subject.getProgram_id());
        Subject playingSubject = activity.player.getCurrentSubject();
        // Clicking the subject that is already loaded toggles playback
        if (playingSubject != null
                && subject.getSubject_id() == playingSubject
                .getSubject_id()) {
            activity.player.togglePlayPause();
        } else {
            activity.player.play(pd, subject);
        }
    }
}
