/*
 * Compound control that inflates the player layout, relays its buttons and seek bar to one
 * AudioControlListener, and takes player state back through its setters. Clicks on the five images
 * are matched by view id and forwarded to the matching listener method, and seek events go to
 * onProgressChanged. Progress, buffering, the loading spinner and the time text are all passed on
 * to the UpSeekBar. While no listener is set, clicks and seek events are ignored.
 */
package com.renvono.upfm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvono.upfm.R;
import com.renvono.upfm.service.PlayMode;
import com.renvono.upfm.util.LogUtil;

public class AudioController extends FrameLayout implements View.OnClickListener, AudioSeekListener {

	private ImageView praiseImg, preImg, playImg, nextImg, shareImg;
	private UpSeekBar seekBar;
	private AudioControlListener listener;

	public AudioController(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_audio_controller, this);
		// The views exist only after inflation adds them to this layout, so initViews must follow
		// inflate.
		initViews();
	}

	private void initViews() {
		praiseImg = (ImageView) findViewById(R.id.view_audio_controll_praise_img);
		preImg = (ImageView) findViewById(R.id.view_audio_controll_pre_img);
		playImg = (ImageView) findViewById(R.id.view_audio_controll_play_img);
		nextImg = (ImageView) findViewById(R.id.view_audio_controll_next_img);
		shareImg = (ImageView) findViewById(R.id.view_audio_controll_share_img);
		seekBar = (UpSeekBar) findViewById(R.id.view_audio_controll_upsb);

		seekBar.setEventListener(this);
		praiseImg.setOnClickListener(this);
		preImg.setOnClickListener(this);
		playImg.setOnClickListener(this);
		nextImg.setOnClickListener(this);
		shareImg.setOnClickListener(this);
	}

	public void showProgress() {
		LogUtil.logObjectInfo(this, "showProBarCircleProgress");
		seekBar.showLoading();
	}

	@Override
	public void onSeekEvent(View view, int progress) {
		if (listener != null)
			listener.onProgressChanged(view, progress);

	}

	public void hideProgress() {
		seekBar.hideLoading();
	}

	public boolean isSeeking() {
		return seekBar.isTouching();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_audio_controll_pre_img:
			if (listener != null) {
				listener.onPreBtnClick(v);
			}
			break;
		case R.id.view_audio_controll_play_img:
			if (listener != null) {
				listener.onPlayBtnClick(v);
			}
			break;
		case R.id.view_audio_controll_next_img:
			if (listener != null) {
				listener.onNextBtnClick(v);
			}
			break;
		case R.id.view_audio_controll_praise_img:
			if (listener != null) {
				listener.onPraiseBtnClick(v);
			}
			break;
		case R.id.view_audio_controll_share_img:
			if (listener != null) {
				listener.onShareBtnClick(v);
			}
			break;
		}
	}

	/**
	 * The buffered amount goes to the seek bar's secondary progress, which is separate from the
	 * playback progress set by setProgress.
	 */
	public void setBufferingProgress(int progress) {
		seekBar.setSecondaryProgress(progress);
	}

	public void setEventListener(AudioControlListener listener) {
		this.listener = listener;
	}

	/**
	 * true shows the pause icon and false shows the play icon.
	 */
	public void setPlayButton(boolean isPlaying) {
		if (isPlaying) {
			playImg.setImageResource(R.drawable.audio_pause);
		} else {
			playImg.setImageResource(R.drawable.audio_play);
		}
	}

	public void setPraiseImgBtn(int image) {
		praiseImg.setImageResource(image);
	}

	public void setProgress(int progress) {
		seekBar.setProgress(progress);
	}

	/**
	 * The mode icons go on the same image that reports praise clicks, so this method and
	 * setPraiseImgBtn overwrite each other. A mode not listed here leaves the image unchanged.
	 */
	public void setStateButton(PlayMode mode) {
		switch (mode) {
		case LIST_CYCLE:
			praiseImg.setImageResource(R.drawable.icon_play_list_cycle);
			break;
		case SHUFFLE:
			praiseImg.setImageResource(R.drawable.icon_play_shuffle);
			break;
		case SINGLE_CYCLE:
			praiseImg.setImageResource(R.drawable.icon_play_single_cycle);
			break;
		}
	}

	public void setTimeText(String timeText) {
		seekBar.setTimeTextView(timeText);
	}
}
