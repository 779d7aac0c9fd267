/*
 * Dialog button handler for MyFrag that dismisses its dialog for any button.
 */
package com.renvono.upfm.fragment;

import android.content.DialogInterface;

class MyFragDismissListener implements DialogInterface.OnClickListener{
	final MyFrag frag;
	
	MyFragDismissListener(MyFrag frag){
		this.frag = frag;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();	
	}
	
}
