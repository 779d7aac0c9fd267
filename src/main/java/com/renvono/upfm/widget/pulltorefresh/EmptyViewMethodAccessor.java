/*
 * Declares both a public and an internal setter for a list's empty view.
 */
package com.renvono.upfm.widget.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyViewInternal(View emptyView);

    public void setEmptyView(View emptyView);

}
