/*
 * Top bar listener for the subject detail screen that logs each click as a statistics event. The
 * audio button opens the detail page of whatever the player holds, and back closes the screen.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.widget.TopBarListener;

class SubjectDtlBarListener implements TopBarListener {
    final SubjectDtlAct activity;

    SubjectDtlBarListener(SubjectDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioClick(View v) {
        StatService.onEvent(activity, "SUBJECT_DTL_ACT_TOP_PLAYING",
                "CLICK", 1);
        // Without an audio service, both values are null and the click only logs the event.
        Subject subject = activity.audioService == null ? null : activity.audioService.getCurrentSubject();
        ProgramDetail pd = activity.audioService == null ? null : activity.audioService.getCurrentProgram();
        // Reopen the detail page for the playing subject if another one is shown
        if (pd != null && subject != null && !activity.isCurrentSubject()) {
            Intent intent = new Intent(activity, SubjectDtlAct.class);
            // The current page is finished before the new one starts, so it is not left on the
            // back stack beneath it.
            activity.finish();
            intent.putExtra("SUBJECT", subject);
            intent.putExtra("PROGRAM", pd);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onBackClick(View v) {
        StatService.onEvent(activity, "SUBJECT_DTL_ACT_TOP_BACK", "CLICK",
                1);
        activity.finish();
    }
}
