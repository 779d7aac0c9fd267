/*
 * Fills one praise-user row: avatar through ImageLoader with the adapter's options, user name,
 * optional signature and a sex icon. Each field's visibility is set on every bind, so a recycled
 * row never keeps a previous user's signature or icon.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

final class PraiseUserHolder {

	final PraiseUserAdapter adapter;

	private RoundImageView avatarImage;

	private TextView usernameView;

	private TextView signView;

	private ImageView sexImage;

	PraiseUserHolder(final PraiseUserAdapter adapter, View convertView) {
		this.adapter = adapter;
		this.avatarImage = (RoundImageView) convertView
				.findViewById(R.id.litem_praise_user_avatar_rimg);
		this.usernameView = (TextView) convertView
				.findViewById(R.id.litem_praise_user_username_tv);
		this.signView = (TextView) convertView
				.findViewById(R.id.litem_praise_user_sign_tv);
		this.sexImage = (ImageView) convertView
				.findViewById(R.id.litem_praise_user_sex_img);

	}

	final void bind(UserInfo user) {
		ImageLoader.getInstance().displayImage(user.getUser_icon(), avatarImage,
				adapter.displayOptions);
		usernameView.setText(user.getUser_name());
		// A blank signature removes the line from the layout. The else branch restores visibility,
		// which a recycled row needs after being used for a user with no signature.
		if (StringUtils.isBlank(user.getUser_sign())) {
			signView.setVisibility(View.GONE);
		} else {
			signView.setVisibility(View.VISIBLE);
			signView.setText(user.getUser_sign());
		}

		// Sex code 1 shows the male icon, 2 the female icon, and anything else hides the icon with
		// GONE.
		switch (user.getUser_sex()) {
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
