/*
 * Exit action for the login screen: instead of closing the app it starts EntryAct and finishes the
 * login activity, the same steps as the top bar back button.
 */
package com.renvono.upfm.activity;

import android.content.Intent;

/**
 * 登录Activty退出动作监听器
 * */
class LoginExitCallback implements ActionCallback{
	
	final LoginAct activity;
	
	LoginExitCallback(LoginAct context){
		activity = context;
	}
	
	@Override
	public void onAction() {
		Intent intent = new Intent(activity, EntryAct.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
}
