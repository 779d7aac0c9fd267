/*
 * Click callback that turns a press of the subject editing screen's top bar button into a
 * submitSubject call on the activity.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.widget.ClickCallback;

/**
 * 编辑节目标题栏按钮监听器
 * */
class EditSubjClickListener implements ClickCallback{
	
	final EditSubjAct activity;
	
	
	EditSubjClickListener(EditSubjAct act){
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.submitSubject();
	}
	
}
