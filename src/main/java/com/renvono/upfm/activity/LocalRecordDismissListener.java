/*
 * Dialog listener for the local record screen; pressing any button only dismisses the dialog and
 * leaves the activity as it is.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 弹窗监听器
 * */
class LocalRecordDismissListener implements DialogInterface.OnClickListener{
	
	final LocalRecordAct activity;
	
	LocalRecordDismissListener(LocalRecordAct context){
		activity = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
