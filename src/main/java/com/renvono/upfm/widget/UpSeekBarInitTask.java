/*
 * Passes the bar's current progress back into setProgress, so cursor placement runs again whenever
 * this task executes.
 */
package com.renvono.upfm.widget;

/**
 * 布局完成后按当前进度放置光标
 */
class UpSeekBarInitTask implements Runnable {

	private final UpSeekBar bar;

	UpSeekBarInitTask(UpSeekBar bar) {
		this.bar = bar;
	}

	@Override
	public void run() {
		bar.setProgress(bar.getProgress());
	}
}
