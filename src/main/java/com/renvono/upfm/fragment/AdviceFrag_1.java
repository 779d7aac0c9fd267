/*
 * Shows the first step of the advice form: mobile phone, QQ and WeChat inputs and a Next button. A
 * click on Next goes to AdviceFrag1SubmitListener, which receives this fragment. onCreate sets the
 * layout and keeps the host as AdviceAct, and initViews then finds the views. The fields are
 * package-private, so classes in this package can read them.
 */
package com.renvono.upfm.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.AdviceAct;

public class AdviceFrag_1 extends BaseFragment {
	private Button nextButton;
	EditText mobilePhoneEdit, qqEdit, wechatEdit;
	AdviceAct activity;

	@Override
	public void initViews() {
		super.initViews();
		mobilePhoneEdit = (EditText) findView(R.id.frag_advice_1st_mbphone_et);
		qqEdit = (EditText) findView(R.id.frag_advice_1st_qq_et);
		wechatEdit = (EditText) findView(R.id.frag_advice_1st_wechat_et);
		nextButton = (Button) findView(R.id.frag_advice_1st_next_btn);
		nextButton.setOnClickListener(new AdviceFrag1SubmitListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_advice_1st);
		// The cast throws ClassCastException if any other activity hosts this fragment.
		this.activity = (AdviceAct) getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
