/*
 * Caches the title TextView of an inflated second-level row, so MultiLevelListAdapter can set each
 * child title without repeating the view lookup.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.TextView;

import com.renvono.upfm.R;

final class GrandsonHolder {
	final MultiLevelListAdapter adapter;
	private TextView titleView;

	public GrandsonHolder(final MultiLevelListAdapter adapter, View convertView) {
		this.adapter = adapter;
		titleView = (TextView) convertView
				.findViewById(R.id.litem_multi_grandson_tv);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
