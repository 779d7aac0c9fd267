/*
 * Save dialog listener for a finished recording. On the positive button it takes the typed name
 * and appends .mp3, then renames the recorder's file inside the given directory. If the rename
 * succeeds, it opens EditSubjAct with the new path and the program id, resets the timer and
 * finishes. The negative button closes the dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.renvono.upfm.R;
import com.renvono.upfm.util.StringUtils;

import java.io.File;

/**
 * 录音保存对话框按钮监听
 */
class RecorderSaveDialogListener implements DialogInterface.OnClickListener {

    final RecorderAct activity;
    final EditText nameInput;
    final String audioPath;                    // 录音地址根目录

    RecorderSaveDialogListener(RecorderAct activity, EditText nameInput, String audioPath) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.audioPath = audioPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                String fileName = nameInput.getText().toString();
                if (StringUtils.isBlank(fileName)) {
                    activity.showToast(activity.getResources().getString(R.string.hint_error_recorder_file_name_empty));
                    // A blank name stops here after a toast, and nothing is renamed.
                    break;
                }

                fileName = fileName + ".mp3";

                File sourceFile = new File(audioPath, activity.recorder.getRecordFileName());
                File targetFile = new File(audioPath, fileName);
                boolean flag = false;

                // Example: the name "talk" becomes talk.mp3. If talk.mp3 already exists and
                // differs in name from the recording file, the duplicate-name toast is shown and
                // no rename happens.
                if (sourceFile.exists() && targetFile.exists() && !sourceFile.getName().equals(targetFile.getName())) {
                    activity.showToast(activity.getResources().getString(R.string.hint_error_recorder_file_name_same));
                } else if (sourceFile.exists()) {
                    flag = sourceFile.renameTo(targetFile);
                }

                // The flag stays false for a duplicate name or a missing source file, so those
                // cases also show the rename-failure toast.
                if (flag) {
                    Intent intent = new Intent(activity, EditSubjAct.class);
                    intent.putExtra("AUDIO_PATH", targetFile.getAbsolutePath());
                    // EditSubjAct reads these extras back under these exact keys, AUDIO_PATH and
                    // PROGROM_ID.
                    intent.putExtra("PROGROM_ID", activity.programId);
                    activity.startActivity(intent);
                    activity.resetTimer();
                    activity.finish();
                } else {
                    activity.showToast(activity.getResources().getString(R.string.hint_error_recorder_file_rename_fail));
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
