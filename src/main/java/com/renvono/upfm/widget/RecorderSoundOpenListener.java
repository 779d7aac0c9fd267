/*
 * Marks the controller as animating while the opening animation runs. When it ends, the animation
 * is cleared from the right container before setRightContainer(true) positions it, and only then
 * is the flag reset.
 */
package com.renvono.upfm.widget;

import android.view.animation.Animation;

/**
 * 音效面板打开动画的监听：动画结束后把右侧容器放到打开位置
 */
class RecorderSoundOpenListener implements Animation.AnimationListener {

	private final RecorderControler controler;

	RecorderSoundOpenListener(RecorderControler controler) {
		this.controler = controler;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		controler.animating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		controler.rightContainer.clearAnimation();
		controler.setRightContainer(true);
		controler.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
