/*
 * Dialog listener for the subject editing screen that dismisses the dialog for every button and
 * does nothing else with the held activity.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 编辑节目弹窗监听器
 * */
class EditSubjDismissListener implements DialogInterface.OnClickListener{
	
	final EditSubjAct activity;
	
	EditSubjDismissListener(EditSubjAct act){
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
