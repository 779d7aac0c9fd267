/*
 * Backs a ListView of FeedItem entries shown as presenter rows. The adapter inflates each row once
 * and stores a PresenterHolder as its tag. It then rebinds that holder to the item at the
 * requested position. The holder reads this adapter's Context for a string resource and its
 * display options for the avatar image.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvono.upfm.R;
import com.renvono.upfm.model.FeedItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class PresenterAdapter extends BaseAdapter {

	/**
	 * Held by reference. It must not be null, since getCount and getItem read it directly.
	 */
	private final List<FeedItem> presenters;
	/**
	 * Package-visible so PresenterHolder can load the newest-subject label string.
	 */
	final Context context;
	private final LayoutInflater inflater;
	DisplayImageOptions displayOptions;
	
	public PresenterAdapter(Context context, List<FeedItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.presenters = items;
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
		return presenters.size();
	}

	@Override
	public Object getItem(int position) {
		return presenters.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PresenterHolder holder;
		// A new row and holder are made only when no recycled view is offered. Otherwise the
		// holder comes back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.litem_presenter, null);
			holder = new PresenterHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (PresenterHolder) convertView.getTag();
		}
		
		holder.bind(presenters.get(position));
		return convertView;
	}

}
