/*
 * Routes list events from the local record adapter to the activity: tapping an item plays that
 * recording, and tapping its more button opens the more-actions dialog for it; both act on the
 * record string alone.
 */
package com.renvono.upfm.activity;

import android.view.View;

import com.renvono.upfm.adapter.LocalRecordListener;

/**
 * 本地录音项点击监听器
 * */
class LocalRecordItemListener implements LocalRecordListener{
	
	final LocalRecordAct activity;
	
	LocalRecordItemListener(LocalRecordAct act){
		activity = act;
	}

	@Override
	public void onItemClick(View v, String record, int position) {
		activity.playRecord(record);
	}

	@Override
	public void onMoreClick(View v, String record, int position) {
		activity.showMoreDialog(record);
	}
	
}
