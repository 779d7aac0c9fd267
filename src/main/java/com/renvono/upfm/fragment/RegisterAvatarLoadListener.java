/*
 * Image-loading callback for RegisterFrag_2nd's avatar: a loaded bitmap is shown and handed to
 * saveAvatar, while a failed or cancelled load falls back to the default avatar drawable.
 */
package com.renvono.upfm.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.renvono.upfm.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RegisterAvatarLoadListener implements ImageLoadingListener{
	final RegisterFrag_2nd frag;
	
	RegisterAvatarLoadListener(RegisterFrag_2nd frag){
		this.frag = frag;
	}
	/**
	 * Nothing changes at start, so the view keeps its current image.
	 */
	@Override
	public void onLoadingStarted(String arg0, View arg1) {
	}

	@Override
	public void onLoadingComplete(String url, View arg1, Bitmap bitmap) {
		frag.avatarView.setImageBitmap(bitmap);
		frag.saveAvatar(bitmap);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		frag.avatarView.setImageResource(R.drawable.avatar_default);
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		frag.avatarView.setImageResource(R.drawable.avatar_default);	
	}
	
}
