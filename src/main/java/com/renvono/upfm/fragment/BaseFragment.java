/*
 * Inflates the layout given to setContentLayout and calls initViews once for each created view.
 * This happens right away, or, with lazy loading on, the first time the fragment's menu becomes
 * visible. onCreateView resets the initialized flag every time, so a rebuilt view is initialized
 * again.
 */
package com.renvono.upfm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：子类在 onCreate 中 setContentLayout，布局加载后调用 initViews
 */
public class BaseFragment extends Fragment {

    private int contentLayout;
    private View contentView;
    /** 为 true 时，等到页面可见才调用 initViews */
    private boolean lazyLoad;
    private boolean initialized;

    protected void setContentLayout(int layoutResId) {
        this.contentLayout = layoutResId;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    /**
     * Writes the same flag as setLazyLoad, so passing true defers initViews until the page is
     * visible.
     */
    public void setAutoInit(boolean autoInit) {
        setLazyLoad(autoInit);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Only valid after onCreateView; before that contentView is null and this throws
        // NullPointerException.
        return (T) contentView.findViewById(id);
    }

    public void initViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If contentLayout is still 0, inflate fails with a resource-not-found error.
        contentView = inflater.inflate(contentLayout, container, false);
        initialized = false;
        if (!lazyLoad) {
            initialized = true;
            initViews();
        }
        return contentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The contentView check skips calls made before the view exists; initialized keeps
        // initViews to at most one run per view.
        if (menuVisible && contentView != null && !initialized) {
            initialized = true;
            initViews();
        }
    }
}
