/*
 * Backs a ListView of MessageInfo rows, with one MyMsgHolder per inflated row kept as the row's
 * tag. The adapter shares its Context, display options and optional more-button listener with the
 * holders and click listeners in this package, which read them through holder.adapter. Each
 * getView call rebinds the recycled holder to the message at that position and passes the position
 * on, so a more-button tap reports the current row.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvono.upfm.R;
import com.renvono.upfm.model.MessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MyMsgAdapter extends BaseAdapter {

	/**
	 * Held by reference. getCount and getItem read it on every call, so it must not be null.
	 */
	private List<MessageInfo> messages;

	/**
	 * MyMsgMoreClickListener reads this at click time. While it is null, clicks do nothing.
	 */
	public OnMoreBtnClickListener moreBtnClickListener;

	private LayoutInflater inflater;

	/**
	 * Package-visible so SenderHomeClickListener can start an activity from it.
	 */
	Context context;

	/**
	 * One options object for the whole adapter. MyMsgHolder.bind passes it to ImageLoader for
	 * every avatar.
	 */
	DisplayImageOptions displayOptions;

	public MyMsgAdapter(Context context, List<MessageInfo> messages) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(this.context);
		// Shows the default avatar while loading and when the URI is empty. Caches bitmaps in
		// memory and on disc, stretches them to the view, decodes as RGB_565 and fades them in
		// over 300 ms.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_default).showImageForEmptyUri(R.drawable.avatar_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	public void setOnMoreBtnClickListener(
			OnMoreBtnClickListener moreBtnClickListener) {
		this.moreBtnClickListener = moreBtnClickListener;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order, not the message.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyMsgHolder holder;
		// Inflate and tag a new row only when no recycled view is offered. Otherwise reuse the
		// holder that was stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.litem_my_msg, null);
			holder = new MyMsgHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyMsgHolder) convertView.getTag();
		}

		// The position is passed so that MyMsgMoreClickListener can report which row was tapped.
		holder.bind(messages.get(position), position);
		return convertView;
	}

}
