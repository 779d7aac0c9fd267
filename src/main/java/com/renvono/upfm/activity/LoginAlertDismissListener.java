/*
 * Dialog listener the login screen uses for alert dialogs; pressing any button only dismisses the
 * dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

/**
 * 弹窗监听器
 * */
class LoginAlertDismissListener implements DialogInterface.OnClickListener{
	
	final LoginAct activity;
	
	LoginAlertDismissListener(LoginAct context){
		activity = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
