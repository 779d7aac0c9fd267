/*
 * Binds one message row: it loads the sender avatar, shows name, content and a relative time,
 * shows or hides an indicator image by read state, and picks a sex icon. bind installs new click
 * listeners on every call. Because of this, a recycled row always opens the current sender's home
 * page and reports its current position. Every branch sets visibility explicitly, so no state from
 * a previously bound message survives recycling.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.model.MessageInfo;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

final class MyMsgHolder {

	final MyMsgAdapter adapter;

	RoundImageView avatarImage;

	ImageView sexImage;

	ImageView moreBtnImage;

	ImageView rpImage;

	TextView nameView;

	TextView contentView;

	TextView timeView;

	MyMsgHolder(final MyMsgAdapter adapter, View convertView) {
		this.adapter = adapter;
		avatarImage = (RoundImageView) convertView
				.findViewById(R.id.litem_my_msg_avatar_rimg);
		sexImage = (ImageView) convertView.findViewById(R.id.litem_my_msg_sex_img);
		moreBtnImage  = (ImageView) convertView
				.findViewById(R.id.litem_my_msg_more_btn_img);
		rpImage = (ImageView) convertView
				.findViewById(R.id.litem_my_msg_rp_img);
		nameView = (TextView) convertView
				.findViewById(R.id.litem_my_msg_name_tv);
		contentView = (TextView) convertView
				.findViewById(R.id.litem_my_msg_content_tv);
		timeView = (TextView) convertView
				.findViewById(R.id.litem_my_msg_time_tv);
	}

	/**
	 * Expects a millisecond timestamp as a decimal string. If parsing fails, including on null,
	 * the time point falls back to 0. A positive gap under 60 s, or any negative gap from a future
	 * time, gives the "just now" label. Under 3600 s it gives whole minutes, for example 150 s
	 * becomes 2; under 86400 s it gives whole hours, for example 7250 s becomes 2. Anything older
	 * is formatted as a yyyy-MM-dd date.
	 */
	String formatTime(String dateStr) {
		long intervalInSecond = 0; // 时间间隔（单位：秒）
		long currentTimeInSecond = System.currentTimeMillis() / 1000; // 当前时间

		long tmPointInSecond = 0; // 时间点

		try {
			tmPointInSecond = Long.valueOf(dateStr) / 1000;
		} catch (Exception e) {
			e.printStackTrace();
			tmPointInSecond = 0;
		}

		intervalInSecond = currentTimeInSecond - tmPointInSecond;

		if (intervalInSecond < 60) {
			return "刚刚";
		}

		if (intervalInSecond < 3600) {
			return ((int) intervalInSecond / 60) + "分钟前";
		}

		if (intervalInSecond < 86400) {
			return ((int) intervalInSecond / 3600) + "小时前";
		}

		return StringUtils.formatDate(tmPointInSecond, "yyyy-MM-dd");
	}

	void bind(MessageInfo msg, int position) {
		ImageLoader.getInstance().displayImage(msg.getFromUserIcon(), avatarImage,
				adapter.displayOptions);
		nameView.setText(msg.getFromUserName());
		contentView.setText(msg.getContent());
		timeView.setText(formatTime(msg.getTime()));
		// Read messages use INVISIBLE rather than GONE, so the row layout keeps the same space
		// either way.
		if (msg.getIsRead() != 0) {
			rpImage.setVisibility(View.INVISIBLE);
		} else {
			rpImage.setVisibility(View.VISIBLE);
		}
		// The listener captures this message, so tapping the avatar opens the home page of that
		// message's sender.
		avatarImage.setOnClickListener(new SenderHomeClickListener(this, msg));

		moreBtnImage.setOnClickListener(new MyMsgMoreClickListener(this, position));
		
		// Code 1 shows the male icon, code 2 the female icon, and any other value removes the icon
		// from the layout.
		switch (msg.getFromUserSex()) {
		case 1:
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageResource(R.drawable.sex_male);
			break;
		case 2:
			sexImage.setVisibility(View.VISIBLE);
			sexImage.setImageResource(R.drawable.sex_female);
			break;
		default:
			sexImage.setVisibility(View.GONE);
			break;
		}
	}
}
