/*
 * Confirms deletion of one local recording whose path is fixed at construction: the positive
 * button deletes that file and refreshes the activity's record adapter so the list updates, and
 * other buttons only dismiss the dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

import java.io.File;

/**
 * 删除录音弹窗监听器
 * */
class LocalRecordDeleteListener implements DialogInterface.OnClickListener{
	
	final LocalRecordAct activity;
	final String path;
	
	LocalRecordDeleteListener(LocalRecordAct context, String filePath){
		activity = context;
		path = filePath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			File file = new File(path);
			file.delete();
			activity.recordAdapter.refresh();
		}else{
			dialog.dismiss();
		}
	}
}
