/*
 * Reports a tap on a program row's more button to the adapter's action listener, with the tapped
 * view and program.
 */
package com.renvono.upfm.adapter;

import android.view.View;

import com.renvono.upfm.model.ProgramDetail;

class MoreButtonClickListener implements View.OnClickListener {

	final ProgramViewHolder holder;
	final ProgramDetail item;

	MoreButtonClickListener(ProgramViewHolder holder, ProgramDetail item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the tap is ignored.
		if (null != holder.adapter.listener) {
			holder.adapter.listener.onAction(v, item);
		}
	}

}
