/*
 * Dialog button handler for PresenterFrag that dismisses its dialog whichever button is pressed.
 */
package com.renvono.upfm.fragment;

import android.content.DialogInterface;

class PresenterDismissListener implements DialogInterface.OnClickListener{
	final PresenterFrag frag;
	
	PresenterDismissListener(PresenterFrag frag){
		this.frag = frag;
	}
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}
	
}
