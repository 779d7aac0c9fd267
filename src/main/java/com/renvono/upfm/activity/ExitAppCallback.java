/*
 * Home screen exit action: it shows a confirmation message dialog and passes the answer to an
 * ExitAppDialogListener, which reaches the activity through this callback.
 */
package com.renvono.upfm.activity;

import com.renvono.upfm.R;

/**
 * 在主页退出应用的监听器
 * */
class ExitAppCallback implements ActionCallback {
	
	final EntryAct activity;
	
	ExitAppCallback(EntryAct context){
		activity = context;
	}
	
	@Override
	public void onAction() {
		activity.showMessageDialog(activity.getResources().getString(R.string.hint_ques_exit_app), 
				new ExitAppDialogListener(this));
	}
	
}
