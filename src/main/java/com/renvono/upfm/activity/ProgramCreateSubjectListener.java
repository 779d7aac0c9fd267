/*
 * Button listener for the create-subject dialog. The record button opens local recording and the
 * audio button opens audio selection. The dialog is hidden after any click, including clicks on
 * unmatched ids.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.R;

/**
 * 创建节目对话框按钮点击监听
 */
class ProgramCreateSubjectListener implements View.OnClickListener {

    final ProgramDtlAct activity;

    ProgramCreateSubjectListener(ProgramDtlAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_create_subj_select_record_btn:
                activity.openLocalRecord();
                break;
            case R.id.dialog_create_subj_select_audio_btn:
                activity.openAudioSelect();
                break;
            default:
                break;
        }
        activity.hideCreateSubjectDialog();
    }
}
