/*
 * Shows the second step of the advice form: title and content inputs and a Submit button handled
 * by AdviceFrag2SubmitListener, which receives this fragment. onCreate sets the layout and keeps
 * the host cast to AdviceAct before initViews finds the views. The fields are package-private, so
 * classes in this package can read them.
 */
package com.renvono.upfm.fragment;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.AdviceAct;

public class AdviceFrag_2 extends BaseFragment {
	private Button submitButton;
	EditText titleEdit, contentEdit;
	AdviceAct activity;

	@Override
	public void initViews() {
		super.initViews();
		titleEdit = (EditText) findView(R.id.frag_advice_2nd_title_et);
		contentEdit = (EditText) findView(R.id.frag_advice_2nd_content_et);
		submitButton = (Button) findView(R.id.frag_advice_2nd_submit_btn);
		submitButton.setOnClickListener(new AdviceFrag2SubmitListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_advice_2nd);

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
