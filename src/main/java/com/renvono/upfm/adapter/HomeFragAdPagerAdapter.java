/*
 * Builds carousel pages on demand: instantiateItem creates a fresh ImageView, adds it to the pager
 * and starts an asynchronous image load, and destroyItem removes the view again. The view itself
 * is the page key.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.renvono.upfm.model.Advert;

import java.util.List;

/**
 * 首页广告轮播：每条广告一页，显示它的 adv_icon。点击由 HotProgFrag 在 ViewPager 上处理。
 */
public class HomeFragAdPagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<Advert> adverts;
	private final DisplayImageOptions displayOptions;

	public HomeFragAdPagerAdapter(Context context, List<Advert> adverts) {
		this.context = context;
		this.adverts = adverts;
		// One options object shared by every page: images are cached in memory and on disk,
		// stretched to the view's exact size, and decoded as RGB_565 at 2 bytes per pixel instead
		// of 4.
		this.displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// Reads the list live; if the caller changes it, notifyDataSetChanged must follow.
		return adverts.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imageView);
		ImageLoader.getInstance().displayImage(adverts.get(position).getAdv_icon(), imageView, displayOptions);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
