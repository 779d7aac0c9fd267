/*
 * Dialog handler for MyFrag: the positive button opens EditFmAct from the fragment's mainAct, and
 * any other button does nothing here.
 */
package com.renvono.upfm.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.renvono.upfm.activity.EditFmAct;

class MyFragCreateChannelListener implements DialogInterface.OnClickListener{
	final MyFrag frag;
	
	MyFragCreateChannelListener(MyFrag frag){
		this.frag = frag;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			Intent intent = new Intent(frag.mainAct, EditFmAct.class);
			frag.startActivity(intent);
			break;
		}	
	}
	
}
