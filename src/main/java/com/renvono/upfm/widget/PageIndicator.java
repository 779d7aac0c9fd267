/*
 * Marker type: a ViewPager page-change listener that adds no methods.
 */
package com.renvono.upfm.widget;

import android.support.v4.view.ViewPager;

public abstract interface PageIndicator extends ViewPager.OnPageChangeListener {
}
