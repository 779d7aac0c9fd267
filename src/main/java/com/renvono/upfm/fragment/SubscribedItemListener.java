/*
 * Adapter action callback that opens SubscribedFrag's more dialog for the entry acted on; the view
 * argument is ignored.
 */
package com.renvono.upfm.fragment;

import android.view.View;

import com.renvono.upfm.adapter.ProgramActionListener;
import com.renvono.upfm.model.ProgramDetail;

class SubscribedItemListener implements ProgramActionListener {
	final SubscribedFrag frag;
	SubscribedItemListener(SubscribedFrag frag){
		this.frag = frag;
	}
	
	@Override
	public void onAction(final View view,ProgramDetail programItem) {
		frag.showMoreDialog(programItem);
	}
	
}
