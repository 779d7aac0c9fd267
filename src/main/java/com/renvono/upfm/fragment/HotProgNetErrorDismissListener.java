/*
 * Dialog button handler for HotProgFrag that dismisses its dialog whichever button is pressed.
 */
package com.renvono.upfm.fragment;

import android.content.DialogInterface;

class HotProgNetErrorDismissListener implements DialogInterface.OnClickListener{
	final HotProgFrag frag;
	
	HotProgNetErrorDismissListener(HotProgFrag frag){
		this.frag = frag;
	}
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}
	
}
