/*
 * Top bar listener for the program detail screen. Each tap logs a StatService event. The back
 * button finishes the screen, and the playing button opens SubjectDtlAct for whatever the player
 * service is currently playing.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.widget.TopBarListener;

/**
 * 顶部栏播放按钮点击监听
 */
class ProgramTopBarListener implements TopBarListener {

    final ProgramDtlAct activity;

    ProgramTopBarListener(ProgramDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View v) {
        StatService.onEvent(activity.context, "PROGRAM_DTL_ACT_TOP_BACK", "CLICK", 1);
        activity.finish();
    }

    @Override
    public void onAudioClick(View v) {
        StatService.onEvent(activity.context, "PROGRAM_DTL_ACT_TOP_PLAYING", "CLICK", 1);
        // If the service is null or reports no subject or no program, the tap does nothing.
        Subject currentSubject = activity.playerService == null ? null : activity.playerService.getCurrentSubject();
        ProgramDetail program = activity.playerService == null ? null : activity.playerService.getCurrentProgram();
        if (program == null || currentSubject == null) {
            return;
        }
        Intent intent = new Intent(activity, SubjectDtlAct.class);
        // Both model objects travel as the SUBJECT and PROGRAM extras, so SubjectDtlAct reads them
        // under those keys.
        intent.putExtra("SUBJECT", currentSubject);
        intent.putExtra("PROGRAM", program);
        activity.startActivity(intent);
    }
}
