/*
 * Top bar listener for the subject editing screen: the audio button does nothing, and the back
 * button asks the activity to confirm cancelling the edit.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.widget.TopBarListener;

/**
 * 编辑节目标题栏监听器
 * */
class EditSubjBackListener implements TopBarListener{
	
	final EditSubjAct activity;
	
	EditSubjBackListener(EditSubjAct context){
		activity = context;
	}

	@Override
	public void onAudioClick(View v) {
		//Do nothing.
	}

	@Override
	public void onBackClick(View v) {
		activity.confirmCancelEdit();
	}
	
}
