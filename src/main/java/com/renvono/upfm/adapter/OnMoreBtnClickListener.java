/*
 * Callback for a tap on a message row's more button. It receives the tapped view and the row
 * position.
 */
package com.renvono.upfm.adapter;

import android.view.View;

public interface OnMoreBtnClickListener {
	
	void onMoreBtnClick(View v, int position);

}
