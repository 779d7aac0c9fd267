/*
 * Forwards a tap on a row's more button to the adapter's OnMoreBtnClickListener, together with the
 * row position captured at bind time.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.util.LogUtil;

class MyMsgMoreClickListener implements View.OnClickListener {
	final MyMsgHolder holder;
	final int position;

	public MyMsgMoreClickListener(final MyMsgHolder holder, int position) {
		this.holder = holder;
		this.position = position;

	}

	@Override
	public void onClick(View v) {
		// The listener is looked up at click time, so it can be set after the rows are bound. Each
		// forwarded tap is also logged at error level.
		if (holder.adapter.moreBtnClickListener != null) {
			LogUtil.logObjectError(this, "onMoreBtnClick moreBtnClickListener != null");
			holder.adapter.moreBtnClickListener.onMoreBtnClick(v, position);
		}
	}

}
