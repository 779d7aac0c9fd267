/*
 * Holds a ViewPager whose pages come from DiscoveryFragPagerAdapter, with four top labels that
 * jump to pages 0 to 3 and a strip indicator that follows page changes. onCreate sets the layout
 * and initViews builds the pager. When the fragment is being removed, onDestroyView takes the page
 * fragments out of the fragment manager in one transaction.
 */
package com.renvono.upfm.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.adapter.DiscoveryFragPagerAdapter;
import com.renvono.upfm.widget.PagerStripIndicator;

/**
 * 发现界面的主页面
 */
public class DiscoveryFrag extends BaseFragment implements
		View.OnClickListener {
	private ViewPager viewPager;
	private DiscoveryFragPagerAdapter mAdapter;

	@Override
	public void initViews() {
		super.initViews();
		TextView hotTv = (TextView) findView(R.id.frag_discovery_top_hot_tv);// btn
																	// onclick
		TextView newestTv = (TextView) findView(R.id.frag_discovery_top_newest_tv);// btn
																			// onclick
		TextView presenterTv = (TextView) findView(R.id.frag_discovery_top_presenter_tv);// btn
																					// onclick
		TextView typeTv = (TextView) findView(R.id.frag_discovery_top_type_tv);// btn
																		// onclick

		hotTv.setOnClickListener(this);
		newestTv.setOnClickListener(this);
		presenterTv.setOnClickListener(this);
		typeTv.setOnClickListener(this);

		viewPager = (ViewPager) findView(R.id.frag_discovery_viewpager);
		// The adapter works on the activity's fragment manager, not this fragment's child manager,
		// so its page fragments stay registered there after this view is gone unless onDestroyView
		// removes them.
		mAdapter = new DiscoveryFragPagerAdapter(
				getActivity().getSupportFragmentManager());
		// The pager keeps no saved state: its pages leave with this view (onDestroyView).
		viewPager.setSaveEnabled(false);
		viewPager.setAdapter(mAdapter);
		PagerStripIndicator mIndicator = (PagerStripIndicator) findView(R.id.frag_discovery_top_indicator);
		// setOnPageChangeListener holds a single listener, so the indicator's listener is the only
		// one and a later call would replace it.
		viewPager.setOnPageChangeListener(mIndicator.pageListener);
	}

	/**
	 * These indices must match the adapter's page order; ViewPager clamps an index past the last
	 * page to the last page.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_discovery_top_hot_tv:
			viewPager.setCurrentItem(0);
			break;
		case R.id.frag_discovery_top_newest_tv:
			viewPager.setCurrentItem(1);
			break;
		case R.id.frag_discovery_top_presenter_tv:
			viewPager.setCurrentItem(2);
			break;
		case R.id.frag_discovery_top_type_tv:
			viewPager.setCurrentItem(3);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_discovery);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// When a tab switch removes this fragment, its pages leave the activity's manager with
		// this view, so that the next view's pager adds them again.
		if (!isRemoving()) {
			return;
		}
		// Only fragments still added are removed. commitAllowingStateLoss is used because commit
		// throws IllegalStateException once the activity has saved its state, which can already be
		// true when the view is torn down.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (mAdapter.getItem(i).isAdded()) {
				transaction.remove(mAdapter.getItem(i));
			}
		}
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
