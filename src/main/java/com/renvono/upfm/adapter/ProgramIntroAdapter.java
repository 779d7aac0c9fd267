/*
 * Shows a single program-intro row bound to the first ProgramDetail in the list. It uses a
 * ProgramIntroViewHolder that is kept as the row's tag. The adapter also exposes openUserHome,
 * which starts UserHomePage with a user_id extra, and avatar display options that have no fade-in
 * displayer, unlike the other adapters in this package.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.UserHomePage;
import com.renvono.upfm.model.ProgramDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ProgramIntroAdapter extends BaseAdapter {

	private final List<ProgramDetail> items;
	private final LayoutInflater inflater;
	private final Context context;
	final DisplayImageOptions displayOptions;

	public ProgramIntroAdapter(Context context, List<ProgramDetail> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		// Same defaults and caching as the other adapters here, but without a displayer. Images
		// therefore appear without the 300 ms fade.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_default).showImageForEmptyUri(R.drawable.avatar_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
	}

	/**
	 * Builds an explicit intent for UserHomePage, puts the id under "user_id" and starts it from
	 * the adapter's Context.
	 */
	final void openUserHome(String userId) {
		Intent intent = new Intent(context, UserHomePage.class);
		intent.putExtra("user_id", userId);
		context.startActivity(intent);
	}

	// Shows a single intro row.
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// getCount always reports 1, so the list only asks for position 0. The items list must
		// hold at least one element, or get(0) throws IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramIntroViewHolder holder;
		// Inflate the intro layout once and keep its holder in the tag. A recycled view hands back
		// that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.litem_progdtl_intro, null);
			holder = new ProgramIntroViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProgramIntroViewHolder) convertView.getTag();
		}
		
		holder.bind(items.get(position));
		return convertView;
	}

}
