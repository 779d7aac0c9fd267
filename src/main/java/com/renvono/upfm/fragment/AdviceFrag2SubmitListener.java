/*
 * Click handler that reads the title and content fields of AdviceFrag_2 and passes both texts to
 * the activity's submitAdvice.
 */
package com.renvono.upfm.fragment;

import android.view.View;

class AdviceFrag2SubmitListener implements View.OnClickListener{
	final AdviceFrag_2 frag;
	AdviceFrag2SubmitListener(AdviceFrag_2 frag){
		this.frag = frag;
	}
	@Override
	public void onClick(View v) {
		String title = frag.titleEdit.getText().toString();
		String content = frag.contentEdit.getText().toString();
		frag.activity.submitAdvice(title, content);	
	}
	
}
