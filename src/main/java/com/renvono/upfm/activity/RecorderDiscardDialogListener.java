/*
 * Discard-recording dialog listener. On the positive button it stops recording, deletes the
 * recorder's current output file if it exists and finishes the screen. On the negative button it
 * closes the dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

import java.io.File;

/**
 * 放弃录音对话框按钮监听
 */
class RecorderDiscardDialogListener implements DialogInterface.OnClickListener {

    final RecorderAct activity;

    RecorderDiscardDialogListener(RecorderAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.stopRecording();
                // The file is located from the recorder's own record directory and file name.
                File audioFile = new File(activity.recorder.getRecordDir(), activity.recorder.getRecordFileName());
                if (audioFile.exists()) {
                    // The delete result is ignored, and the screen finishes either way.
                    audioFile.delete();
                }
                activity.finish();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
