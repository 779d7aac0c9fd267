/*
 * Fills one presenter row from a FeedItem: avatar, user name, program name, a newest-subject line
 * and a sex icon. The avatar is loaded with the owning adapter's display options. The subject
 * line's prefix comes from the adapter's Context.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.model.FeedItem;
import com.renvono.upfm.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

final class PresenterHolder {

	final PresenterAdapter adapter;
	private RoundImageView avatarImage;
	private TextView nameView;
	private TextView progNameView;
	private TextView newestSubjView;
	private ImageView sexImage;	// 性别图标

	public PresenterHolder(final PresenterAdapter adapter, View convertView) {
		this.adapter = adapter;
		this.avatarImage = (RoundImageView) convertView
				.findViewById(R.id.litem_presenter_avatar_rimg);
		this.nameView = (TextView) convertView
				.findViewById(R.id.litem_presenter_name_tv);
		this.progNameView = (TextView) convertView
				.findViewById(R.id.litem_presenter_prog_name_tv);
		this.newestSubjView = (TextView) convertView
				.findViewById(R.id.litem_presenter_newest_subj_tv);
		this.sexImage = (ImageView) convertView
				.findViewById(R.id.litem_presenter_sex_img);
	}

	public void bind(FeedItem item) {
		ImageLoader.getInstance().displayImage(item.getUser_icon(), avatarImage,
				adapter.displayOptions);
		nameView.setText(item.getUser_name());
		progNameView.setText(item.getProgram_name());
		// The label from resources is joined directly to the subject title, with no separator
		// added here.
		newestSubjView.setText(adapter.context.getString(
				R.string.user_home_page_newest_subj) + item.getSubject_title());
		
		// Code 1 shows the male icon, 2 the female icon, and other values hide the icon. Each case
		// sets visibility so a recycled row is fully reset.
		switch (item.getUser_sex()) {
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
