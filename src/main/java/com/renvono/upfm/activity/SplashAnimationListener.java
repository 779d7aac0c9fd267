/*
 * Marks the splash animation as finished. If the startup request is also done, it navigates to the
 * main step when a user was loaded, or to the entry step otherwise. When the request is still
 * running, nothing more happens here.
 */
package com.renvono.upfm.activity;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
    final SplashAct activity;

    SplashAnimationListener(SplashAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animationDone = true;
        if (activity.requestDone) {
            if (activity.userLoaded) {
                activity.navigate(SplashStep.MAIN);
            } else {
                activity.navigate(SplashStep.ENTRY);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
