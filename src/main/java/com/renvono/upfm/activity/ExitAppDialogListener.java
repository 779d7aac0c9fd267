/*
 * Handles the exit confirmation dialog: the positive button exits the app through the application
 * object, reached via the outer callback's activity, and any other button only dismisses the
 * dialog.
 */
package com.renvono.upfm.activity;

import android.content.DialogInterface;

class ExitAppDialogListener implements DialogInterface.OnClickListener{
	
	final ExitAppCallback outer;
	
	ExitAppDialogListener(ExitAppCallback callback){
		outer = callback;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE){
			outer.activity.getUpApp().exitApp(Boolean.valueOf(false));
		}else{
			dialog.dismiss();
		}
	}
	
}
