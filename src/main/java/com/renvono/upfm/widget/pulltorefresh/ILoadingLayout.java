/*
 * Lets callers configure a loading indicator: the pull, release and refreshing labels, the
 * last-updated label, the text typeface and the loading drawable.
 */
package com.renvono.upfm.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

    public void setLoadingDrawable(Drawable loadingDrawable);

    public void setLastUpdatedLabel(CharSequence label);
}
