/*
 * Click handler that passes the text of AdviceFrag_1's qq, wechat and mobile fields, in that
 * order, to the activity's saveContact.
 */
package com.renvono.upfm.fragment;

import android.view.View;

class AdviceFrag1SubmitListener implements View.OnClickListener{
	final AdviceFrag_1 frag;
	AdviceFrag1SubmitListener(AdviceFrag_1 frag){
		this.frag = frag;
	}
	@Override
	public void onClick(View v) {
		// Does nothing while activity is null.
		if(frag.activity != null){
			String qq = frag.qqEdit.getText().toString();
			String wechat = frag.wechatEdit.getText().toString();
			String mobile = frag.mobilePhoneEdit.getText().toString();
			frag.activity.saveContact(qq, wechat, mobile);
		}
	}
	
}
