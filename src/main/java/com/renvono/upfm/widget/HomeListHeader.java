/*
 * FrameLayout that inflates the home list header layout into itself when it is constructed, so the
 * header's child views exist as soon as it is created.
 */
package com.renvono.upfm.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renvono.upfm.R;

/**
 * 类：首页列表头部
 */
public class HomeListHeader extends FrameLayout {

    private Context mContext;
    private LayoutInflater inflater;

    public HomeListHeader(Context context) {
        super(context);
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        initView();
    }

    private void initView() {
        // attachToRoot=true adds the inflated views as children of this FrameLayout.
        inflater.inflate(R.layout.view_home_list_header, this, true);
    }
}
