/*
 * Backs a ListView of UserInfo entries, one per praising user. Each row is inflated once with a
 * PraiseUserHolder stored as its tag. Later getView calls reuse that holder and rebind it to the
 * user at the position. The holder loads the avatar with this adapter's shared display options.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvono.upfm.R;
import com.renvono.upfm.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class PraiseUserAdapter extends BaseAdapter {

	/**
	 * Held by reference. It must not be null, because getCount and getItem read it directly.
	 */
	private List<UserInfo> praiseUsers;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Package-visible so PraiseUserHolder.bind can pass it to ImageLoader.
	 */
	DisplayImageOptions displayOptions;

	public PraiseUserAdapter(Context context, List<UserInfo> praiseUsers) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.praiseUsers = praiseUsers;
		// Default avatar while loading and for an empty URI, memory and disc caching, stretched
		// RGB_565 decoding, and a 300 ms fade-in.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_default).showImageForEmptyUri(R.drawable.avatar_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	@Override
	public int getCount() {
		return praiseUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return praiseUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PraiseUserHolder holder;
		// Inflate only when no recycled row is offered, and keep the holder in the tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.litem_praise_user, null);
			holder = new PraiseUserHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (PraiseUserHolder) convertView.getTag();
		}

		holder.bind(praiseUsers.get(position));

		return convertView;
	}
}
