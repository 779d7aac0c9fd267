/*
 * Marks the controller as animating while the closing animation runs. When it ends, the animation
 * is cleared from the right container before setRightContainer(false) positions it, and only then
 * is the flag reset. Both fields are package-visible members of RecorderControler.
 */
package com.renvono.upfm.widget;

import android.view.animation.Animation;

/**
 * 音效面板关闭动画的监听：动画结束后把右侧容器放到关闭位置
 */
class RecorderSoundCloseListener implements Animation.AnimationListener {

	private final RecorderControler controler;

	RecorderSoundCloseListener(RecorderControler controler) {
		this.controler = controler;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		controler.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		controler.rightContainer.clearAnimation();
		controler.setRightContainer(false);
		controler.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
