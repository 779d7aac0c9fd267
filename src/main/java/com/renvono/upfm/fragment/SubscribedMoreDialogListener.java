/*
 * Click handler for the more dialog's buttons, bound to one program. Delete calls orderProgram
 * with 0, removes the program from the shared list and refreshes the adapter.
 */
package com.renvono.upfm.fragment;

import android.view.View;

import com.renvono.upfm.R;
import com.renvono.upfm.model.ProgramDetail;

class SubscribedMoreDialogListener implements View.OnClickListener{
	final SubscribedFrag frag;
	final ProgramDetail program;
	
	SubscribedMoreDialogListener(SubscribedFrag frag,ProgramDetail program){
		this.frag = frag;
		this.program = program;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_subj_more_delete_btn:
			frag.subscriptionManager.orderProgram(program,0);
			frag.subscriptions.remove(program);
			frag.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// Every button, cancel included, closes the dialog.
		frag.dismissMoreDialog();
	}
	
}
