/*
 * Supplies a ListView as the refreshable view and places the base class's header label inside a
 * non-selectable header of that list, so the label scrolls with the list content. The two edge
 * checks decide when PullToRefreshBase may start a pull. Each compares the first or last visible
 * child against the list's padded bounds.
 */
package com.renvono.upfm.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 可拉动刷新的 ListView。内部 ListView 的第一个 header（位置 0，不可选）是本控件的下拉提示，
 * 所以列表项的位置要减 1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
		addLoadingHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addLoadingHeader(context);
	}

	/**
	 * Runs after super(), because the base constructor creates only the footer; headerLabel is
	 * assigned here.
	 */
	private void addLoadingHeader(Context context) {
		FrameLayout frame = new FrameLayout(context);
		headerLabel = createLabel(context);
		frame.addView(headerLabel, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Passing false for isSelectable keeps the header out of selection and clicks; no data
		// object is attached.
		getRefreshableView().addHeaderView(frame, null, false);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// 布局里的 id 留给外层控件
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		// An empty list counts as being at both edges, so either pull can start.
		if (listView.getChildCount() == 0) {
			return true;
		}
		View first = listView.getChildAt(0);
		// The list is at the top when position 0 (the header) is the first visible child and its
		// top is not scrolled above the top padding.
		return listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		int childCount = listView.getChildCount();
		if (childCount == 0) {
			return true;
		}
		View last = listView.getChildAt(childCount - 1);
		// The list is at the bottom when the adapter's last position is visible and that child
		// ends within the bottom padding. getCount includes the header.
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
