/*
 * Receives the result of the notification cover load and puts it into the expanded RemoteViews it
 * was given. It then re-posts the service's notification under id 0 so the image appears.
 */
package com.renvono.upfm.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renvono.upfm.R;
import com.renvono.upfm.util.LogUtil;

class CoverLoadListener implements ImageLoadingListener {
	final AudioControlService service;
	final RemoteViews views;
	CoverLoadListener(AudioControlService service, RemoteViews views) {
		this.service = service;
		this.views = views;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		LogUtil.logObjectError(this, "onLoadingStarted");
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		LogUtil.logObjectError(this, "onLoadingComplete");
		// A completed load with no bitmap falls back to the bundled default cover.
		if (loadedImage == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(service.getResources(), R.drawable.cover_default_small);
			views.setImageViewBitmap(R.id.notification_audio_big_img, bitmap);
			service.notificationManager.notify(0, service.notification);
		} else {
			views.setImageViewBitmap(R.id.notification_audio_big_img, loadedImage);
			service.notificationManager.notify(0, service.notification);
		}
	}

	/**
	 * Failures and cancellations only log, leaving the layout's own image in place.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		LogUtil.logObjectError(this, "onLoadingFailed");
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		LogUtil.logObjectError(this, "onLoadingCancelled");
	}
}
