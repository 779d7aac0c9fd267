/*
 * Top bar listener for the login screen: the audio button does nothing, while the back button
 * explicitly starts EntryAct and then finishes the login activity.
 */
package com.renvono.upfm.activity;

import android.content.Intent;
import android.view.View;

import com.renvono.upfm.widget.TopBarListener;

/**
 * 标题栏监听器
 * */
class LoginBackListener implements TopBarListener{
	
	final LoginAct activity;
	
	LoginBackListener(LoginAct context){
		activity = context;
	}

	@Override
	public void onAudioClick(View v) {
		//Do nothing.
	}

	@Override
	public void onBackClick(View v) {
		Intent intent = new Intent(activity, EntryAct.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
}
