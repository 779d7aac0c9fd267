/*
 * Handles the create-new-program prompt on the local record screen: the positive button opens
 * EditFmAct on top of the record screen, while any other button finishes the record screen itself
 * rather than only closing the dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 建立新节目监听器
 * */
class LocalRecordCreateFmListener implements DialogInterface.OnClickListener{
	
	final LocalRecordAct activity;
	
	LocalRecordCreateFmListener(LocalRecordAct context){
		activity = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			Intent intent = new Intent(activity, EditFmAct.class);
			activity.startActivity(intent);
		}else{
			activity.finish();
		}
	}
	
}
