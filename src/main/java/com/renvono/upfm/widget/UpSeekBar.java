/*
 * Seek bar that combines an UpProgressBar, a draggable cursor, a time label, and a loading spinner
 * that can take the label's place. Touches map the finger's x onto progress 0 to 100, over a track
 * inset at each end by two fifths of the cursor width. setProgress maps progress back to an x, and
 * setCursorPosX moves the cursor and updates the drawn bar. The listener hears only the final
 * progress when the finger lifts, and isTouching reports whether a drag is under way.
 */
package com.renvono.upfm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.util.LogUtil;

/**
 * 同时包含拖拽与原生progressBar的进度条控件
 *
 */
public class UpSeekBar extends FrameLayout {

	/** 进度 **/
	private int progress = 0;
	/** 次级进度 **/
	private int secondaryProgress = 0;
	/** 手指是否在控件上 **/
	private boolean touching = false;
	/** 时间显示TextView **/
	private TextView timeTv;
	/** 光标RelativeLayout **/
	private RelativeLayout cursorRl;
	/** 进度Bar **/
	private UpProgressBar progressBar;
	/** 圆圈progressBar，播放加载 **/
	private ProgressBar circleProgressBar;
	/**
	 * Created once on first use and reused for every later cursor move.
	 */
	private FrameLayout.LayoutParams cursorParams;
	private AudioSeekListener eventListener;

	public UpSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_up_seekbar, this);

		cursorRl = (RelativeLayout) findViewById(R.id.view_up_seekbar_cursor_rl);

		// Posted so the task runs after the constructor returns, rather than during inflation.
		cursorRl.post(new UpSeekBarInitTask(this));// 初始化控件位置

		progressBar = (UpProgressBar) findViewById(R.id.view_up_seekbar_uppb);
		timeTv = (TextView) findViewById(R.id.view_up_seekbar_time_tv);
		circleProgressBar = (ProgressBar) findViewById(R.id.view_up_seekbar_circle_pb);
	}

	/**
	 * 设置光标横坐标
	 * 
	 * @param x
	 *            光标中心横坐标
	 */
	private void setCursorPosX(int x) {
		int cursorWidth = cursorRl.getWidth();
		int width = getWidth();
		// Sized from the layout, not the measured size, which is zero before the first layout.
		if (cursorParams == null) {
			cursorParams = new LayoutParams(cursorRl.getLayoutParams().width, cursorRl.getLayoutParams().height);
		}
		// The cursor moves only while its middle four fifths stay inside the view. Example: width
		// 500 and cursor 50 allow x from 20 to 480. An x of 259 puts the cursor's left edge at 234
		// and sets the drawn bar to 259 / 500 * 100 = 51.
		if ((x - cursorWidth * 2 / 5 >= 0) && (x + cursorWidth * 2 / 5 <= width)) {
			cursorParams.setMargins(x - cursorWidth / 2, 0, 0, 0);
			cursorRl.setLayoutParams(cursorParams);
			progressBar.setProgress((int) ((float) x / width * 100));
		}
	}

	public boolean isTouching() {
		return touching;
	}

	/** 显示circleProgressBar隐藏timeTv */
	public void showLoading() {
		timeTv.setVisibility(View.INVISIBLE);
		circleProgressBar.setVisibility(View.VISIBLE);
	}

	/** 显示timeTv隐藏circleProgressBar */
	public void hideLoading() {
		timeTv.setVisibility(View.VISIBLE);
		circleProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * @return the secondaryProgress
	 */
	public int getSecondaryProgress() {
		return secondaryProgress;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// touching stays true until an UP or CANCEL event.
			touching = true;
			float x = event.getX();
			int cursorWidth = cursorRl.getWidth();
			float width = getWidth();
			if ((x - cursorWidth * 2 / 5 >= 0) && (x + cursorWidth * 2 / 5 <= width)) {
				// The inverse of setProgress's mapping. Example: width 500 and cursor 50 turn x
				// 260 into 100 * 240 / 460 = 52.17, truncated to 52.
				int progress = (int) (100.0 * (x - 2.0 * cursorWidth / 5.0) / (width - cursorWidth * 4.0 / 5.0));
				setProgress(progress);
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			float x = event.getX();
			int cursorWidth = cursorRl.getWidth();
			float width = getWidth();
			if ((x - cursorWidth * 2 / 5 >= 0) && (x + cursorWidth * 2 / 5 <= width)) {
				int progress = (int) (100.0 * (x - 2.0 * cursorWidth / 5.0) / (width - cursorWidth * 4.0 / 5.0));
				setProgress(progress);
			}
		}
			break;
		// A cancelled gesture clears touching but sends no seek event.
		case MotionEvent.ACTION_CANCEL:
			LogUtil.logObjectError(this, "ACTION_CANCEL");
			touching = false;
			break;
		case MotionEvent.ACTION_UP:
			touching = false;

			// Reports the last progress set by DOWN or MOVE; a touch outside the inset track
			// leaves the previous value to be reported.
			if (eventListener != null) {
				eventListener.onSeekEvent(UpSeekBar.this, getProgress());
			}

			break;
		default:
			break;
		}

		// Consuming every event keeps MOVE and UP events coming to this view after DOWN.
		return true;
	}

	/**
	 * @param eventListener
	 *            the eventListener to set
	 */
	public void setEventListener(AudioSeekListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(int progress) {
		// Stores the value even when the cursor cannot move. Example: width 500 and cursor 50 turn
		// progress 52 into x = 20 + 460 * 0.52 = 259, one pixel short of the 260 that produced it.
		this.progress = progress;

		int cursorWidth = cursorRl.getWidth();
		int width = getWidth();
		double minX = (2 * cursorWidth / 5);
		int x = (int) (minX + (width - 4 * cursorWidth / 5) * ((double) progress / 100));
		setCursorPosX(x);
	}

	/**
	 * @param secondaryProgress
	 *            the secondaryProgress to set
	 */
	public void setSecondaryProgress(int secondaryProgress) {
		this.secondaryProgress = secondaryProgress;
		// Passed straight to UpProgressBar, whose maximum is 100.
		progressBar.setSecondaryProgress(secondaryProgress);
	}

	/**
	 * @param timeStr
	 *            the time text to show
	 */
	public void setTimeTextView(String timeStr) {
		timeTv.setText(timeStr);
	}
}
