/*
 * Dialog button listener for the advice feedback screen: pressing any button, whatever its index,
 * only dismisses the dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 意见反馈弹窗监听器
 * 
 * */
class AdviceDismissListener implements DialogInterface.OnClickListener{
	
	final AdviceAct advice;
	
	AdviceDismissListener(AdviceAct activity){
		advice = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
