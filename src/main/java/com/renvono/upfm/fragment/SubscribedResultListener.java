/*
 * Receives SubscribedFrag's load results. Value 0 marks a reload that replaces the list; any other
 * value marks a further page appended to it. Each of the three callbacks ends with
 * onRefreshComplete, so the pull indicator always stops.
 */
package com.renvono.upfm.fragment;

import android.view.View;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.service2.SubscribedEvents;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshMode;

import java.util.List;

class SubscribedResultListener implements SubscribedEvents {
	final SubscribedFrag frag;
	
	SubscribedResultListener(SubscribedFrag frag){
		this.frag = frag;
	}
	@Override
	public void onResultEmpty(int value) {
		LogUtil.logObjectError(frag, "onResultEmpty");
		// Empty reload: clear the list, show the empty hint and allow only pull-down; an empty
		// later page just shows a toast.
		if (value == 0) {
			frag.subscriptions.clear();
			frag.adapter.notifyDataSetChanged();
			frag.pullRefreshListView.setMode(PullToRefreshMode.PULL_FROM_START);
			frag.emptyView.setVisibility(View.VISIBLE);
			frag.loginTipView.setVisibility(View.GONE);
		} else {
			UpApplication
					.getInstance()
					.showToast(frag
							.getString(R.string.hint_no_more_data));
		}
		frag.pullRefreshListView.onRefreshComplete();
	}

	/**
	 * Errors leave the list and pull mode unchanged.
	 */
	@Override
	public void onResultError(int index, int progress) {
		LogUtil.logObjectError(frag, "onResultError");
		frag.pullRefreshListView.onRefreshComplete();	
	}

	@Override
	public void onResultOk(List<ProgramDetail> result, int value) {
		LogUtil.logObjectError(frag, "onResultOk");
		// The size check uses the list before appending: with 25 entries, 25 % 10 = 5, so the
		// toast shows and result is dropped; with 20 entries it is appended.
		if (value == 0) {
			frag.subscriptions.clear();
		} else if (frag.subscriptions.size() % 10 != 0) {
			// a partly filled last page means there is nothing more to load
			UpApplication
					.getInstance()
					.showToast(frag
							.getString(R.string.hint_no_more_data));
			frag.pullRefreshListView.setMode(PullToRefreshMode.BOTH);
			frag.pullRefreshListView.onRefreshComplete();
			return;
		}
		frag.subscriptions.addAll(result);
		frag.adapter.notifyDataSetChanged();
		frag.pullRefreshListView.setMode(PullToRefreshMode.BOTH);
		frag.emptyView.setVisibility(View.GONE);
		frag.loginTipView.setVisibility(View.GONE);
		frag.pullRefreshListView.onRefreshComplete();	
	}
	
}
