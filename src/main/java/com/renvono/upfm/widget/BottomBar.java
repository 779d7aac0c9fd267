/*
 * Five-tab bottom navigation bar that inflates its layout, makes each tab container a click target
 * and swaps icons and label colors to mark the selected tab. A click first calls the
 * BottomBarListener method for that tab's index and then marks that tab selected. The icon arrays,
 * view arrays and loops all rely on exactly five tabs kept in the same order, index 0 to 4. A
 * separate image on tab 4 can be shown or hidden on its own.
 */
package com.renvono.upfm.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvono.upfm.R;

public class BottomBar extends FrameLayout implements View.OnClickListener {

	/**
	 * Entry i is the unselected icon for tab i, and it must line up with selectedIcons and the tab
	 * views.
	 */
	private int[] normalIcons = { R.drawable.bottom_bar_discovery, R.drawable.bottom_bar_subscribed,
			R.drawable.bottom_bar_operation, R.drawable.bottom_bar_life, R.drawable.bottom_bar_my, };

	private int[] selectedIcons = { R.drawable.bottom_bar_discovery_selected, R.drawable.bottom_bar_subscribed_selected,
			R.drawable.bottom_bar_operation_selected, R.drawable.bottom_bar_life_selected,
			R.drawable.bottom_bar_my_selected, };

	private ImageView[] tabIcons;
	private TextView[] tabLabels;

	private BottomBarListener listener;
	private Context context;
	/**
	 * Stays -1 until a tab is selected; until then the icons and colors are whatever the layout
	 * declares.
	 */
	private int selectedPos = -1;

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this);
		RelativeLayout[] tabLayouts = new RelativeLayout[5];

		tabIcons = new ImageView[5];
		tabLabels = new TextView[5];
		tabLayouts[0] = (RelativeLayout) findViewById(R.id.view_bottom_bar_tab_0_rl);
		tabLayouts[1] = (RelativeLayout) findViewById(R.id.view_bottom_bar_tab_1_rl);
		tabLayouts[2] = (RelativeLayout) findViewById(R.id.view_bottom_bar_tab_2_rl);
		tabLayouts[3] = (RelativeLayout) findViewById(R.id.view_bottom_bar_tab_3_rl);
		tabLayouts[4] = (RelativeLayout) findViewById(R.id.view_bottom_bar_tab_4_rl);
		for (int i = 0; i < 5; i++) {
			tabLayouts[i].setOnClickListener(this);
		}

		tabIcons[0] = (ImageView) findViewById(R.id.view_bottom_bar_tab_0_img);
		tabIcons[1] = (ImageView) findViewById(R.id.view_bottom_bar_tab_1_img);
		tabIcons[2] = (ImageView) findViewById(R.id.view_bottom_bar_tab_2_img);
		tabIcons[3] = (ImageView) findViewById(R.id.view_bottom_bar_tab_3_img);
		tabIcons[4] = (ImageView) findViewById(R.id.view_bottom_bar_tab_4_img);

		tabLabels[0] = (TextView) findViewById(R.id.view_bottom_bar_tab_0_tv);
		tabLabels[1] = (TextView) findViewById(R.id.view_bottom_bar_tab_1_tv);
		tabLabels[2] = (TextView) findViewById(R.id.view_bottom_bar_tab_2_tv);
		tabLabels[3] = (TextView) findViewById(R.id.view_bottom_bar_tab_3_tv);
		tabLabels[4] = (TextView) findViewById(R.id.view_bottom_bar_tab_4_tv);

		// Indicator image on tab 4, toggled by setMyRpImg.
		rpImg= (ImageView) findViewById(R.id.view_bottom_bar_tab_4_rp_img);
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// The listener runs before the selection changes, so getSelectedPos still returns the
		// previous tab while it runs.
		case R.id.view_bottom_bar_tab_0_rl:
			if (listener != null) {
				listener.on_0_TabClick(v);
			}
			setSelectedTab(0);
			break;
		case R.id.view_bottom_bar_tab_1_rl:
			if (listener != null) {
				listener.on_1_TabClick(v);
			}
			setSelectedTab(1);
			break;
		case R.id.view_bottom_bar_tab_2_rl:
			if (listener != null) {
				listener.on_2_TabClick(v);
			}
			setSelectedTab(2);
			break;
		case R.id.view_bottom_bar_tab_3_rl:
			if (listener != null) {
				listener.on_3_TabClick(v);
			}
			setSelectedTab(3);
			break;

		case R.id.view_bottom_bar_tab_4_rl:
			if (listener != null) {
				listener.on_4_TabClick(v);
			}
			setSelectedTab(4);
			break;
		}
	}

	public void setEventListener(BottomBarListener listener) {
		this.listener = listener;
	}

	private ImageView rpImg;
	public void setMyRpImg(boolean isVisibale)
	{
		// Uses INVISIBLE rather than GONE, so the hidden image keeps its layout space.
		rpImg.setVisibility(isVisibale?View.VISIBLE:View.INVISIBLE);
	}
	/**
	 * A direct call does not notify the listener. An index outside 0 to 4 is still stored but
	 * leaves every tab in its normal look. For example, setSelectedTab(2) gives tab 2 its selected
	 * icon and main_color, and the other four their normal icons and label_normal.
	 */
	public void setSelectedTab(int index) {
		this.selectedPos = index;

		Resources res = context.getResources();
		for (int i = 0; i < 5; i++) {

			if (i == index) {
				tabIcons[i].setImageResource(selectedIcons[i]);
				ColorStateList color_cs = res.getColorStateList(R.color.main_color);
				tabLabels[i].setTextColor(color_cs);
			} else {
				tabIcons[i].setImageResource(normalIcons[i]);
				ColorStateList color_cs = res.getColorStateList(R.color.label_normal);
				tabLabels[i].setTextColor(color_cs);
			}
		}
	}
}
