/*
 * A vertical LinearLayout that holds a subclass-built refreshable view above a footer label, with
 * pull-to-refresh driven by touch. A drag starts once finger movement passes the touch slop in a
 * direction the mode allows and the subclass reports the matching edge. During the drag, a label
 * grows with the pull distance. Releasing past triggerDistance enters the refreshing state and
 * calls a listener. While refreshing, touch handling is off until onRefreshComplete; setRefreshing
 * enters the same state in code and notifies through a posted task.
 */
package com.renvono.upfm.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可拉动刷新的容器：竖直排列可刷新的控件和底部的上拉提示。列表在顶部时向下拖、在底部时向上拖，
 * 拖过一定距离后松开即进入刷新状态并通知监听器，直到调用 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 旧版本的模式名，与 PullToRefreshMode 同序 */
	public static enum Mode {
		/**
		 * Constant names match PullToRefreshMode one for one, which setMode(Mode) relies on.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/** 旧版本的监听器名 */
	public static interface OnRefreshListener2 extends com.renvono.upfm.widget.pulltorefresh.OnRefreshListener2 {
	}

	/** 手指移动距离与拉出距离之比 */
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	/** 下拉提示，由子类放在可刷新控件的顶部 */
	protected TextView headerLabel;
	/** 上拉提示，在可刷新控件下方 */
	private final TextView footerLabel;

	private PullToRefreshMode mode = PullToRefreshMode.BOTH;
	/**
	 * Defaults to PULL_FROM_START. It records the direction of the drag or refresh in progress,
	 * and that direction selects both the label shown and the OnRefreshListener2 method called.
	 */
	private PullToRefreshMode currentMode = PullToRefreshMode.PULL_FROM_START;
	private OnRefreshListener onRefreshListener;
	private com.renvono.upfm.widget.pulltorefresh.OnRefreshListener2 onRefreshListener2;

	/**
	 * While this is true both touch handlers return false, so new drags are ignored until
	 * onRefreshComplete clears it.
	 */
	private boolean refreshing = false;
	private boolean dragging = false;
	/**
	 * Y of the last ACTION_DOWN; every pull distance is measured from it.
	 */
	private float initialY;
	private final int touchSlop;
	/** 拉出这么远后松开才刷新 */
	private final int triggerDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The threshold is 48 dp. At density 3 that is 144 px, which with FRICTION 2 needs 288 px
		// of finger travel.
		triggerDistance = (int) (48 * getResources().getDisplayMetrics().density);

		// This abstract call runs inside the base constructor, before any subclass field
		// initializers. PullToRefreshListView adds its header in its own constructor, after super
		// returns.
		refreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 gives the refreshable view all the height the footer label
		// leaves.
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		footerLabel = createLabel(context);
		addView(footerLabel, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新控件已在顶部 */
	protected abstract boolean isReadyForPullStart();

	/** 可刷新控件已在底部 */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * Labels start GONE, so they take no space until a pull or a refresh shows them. Subclasses
	 * use this same factory for the header.
	 */
	protected static TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		label.setTextColor(0xFF888888);
		label.setVisibility(View.GONE);
		return label;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(PullToRefreshMode mode) {
		this.mode = mode;
	}

	public final void setMode(Mode mode) {
		// Converts by constant name; for example, Mode.PULL_FROM_END becomes
		// PullToRefreshMode.PULL_FROM_END.
		setMode(PullToRefreshMode.valueOf(mode.name()));
	}

	/**
	 * Both listeners can be set at once, but callRefreshListener then calls only this one.
	 */
	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public final void setOnRefreshListener(com.renvono.upfm.widget.pulltorefresh.OnRefreshListener2 listener) {
		this.onRefreshListener2 = listener;
	}

	/**
	 * 进入刷新状态（顶部），并在下一轮消息循环里通知监听器，与手动下拉松开后相同
	 */
	public final void setRefreshing(boolean doScroll) {
		// Nothing happens while a refresh is already in progress, so repeated calls post no extra
		// notifications.
		if (!refreshing) {
			// Only mode PULL_FROM_END picks the bottom direction. BOTH, PULL_FROM_START and
			// DISABLED all show the header and notify onPullDownToRefresh.
			currentMode = mode.canPullEnd() && !mode.canPullStart() ? PullToRefreshMode.PULL_FROM_END
					: PullToRefreshMode.PULL_FROM_START;
			showRefreshing();
			post(new RefreshTask(this));
		}
	}

	/** 刷新结束，收起提示 */
	public final void onRefreshComplete() {
		// Clears both flags so the next touch sequence starts fresh, and hides both labels
		// whichever direction was active.
		refreshing = false;
		dragging = false;
		hideLabel(headerLabel);
		hideLabel(footerLabel);
	}

	final void callRefreshListener() {
		// OnRefreshListener2 is consulted only when no OnRefreshListener is set. It then gets the
		// method that matches currentMode, and a currentMode other than the two pull directions
		// calls nothing.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (currentMode == PullToRefreshMode.PULL_FROM_START) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else if (currentMode == PullToRefreshMode.PULL_FROM_END) {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false when disabled or refreshing leaves every touch to the child.
		if (mode == PullToRefreshMode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN only records the start point. The gesture is not taken over until a MOVE passes
			// the slop, so taps and ordinary scrolls still reach the child.
			initialY = event.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true once a drag is recognized makes the framework send the rest of the
		// gesture to onTouchEvent, and the child receives ACTION_CANCEL.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == PullToRefreshMode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			dragging = false;
			// Consuming DOWN keeps later events of a gesture that no child took arriving here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// MOVEs that arrive here before a drag is recognized get the same slop check as
			// intercepted ones.
			if (!dragging) {
				checkDragStart(event.getY());
			}
			if (dragging) {
				// dy is signed. showPull uses its magnitude, so the same path serves both
				// directions.
				showPull(event.getY() - initialY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// The decision uses the position at release, not the furthest point reached. For
				// example, with a 96 px trigger, DOWN and UP must be at least 192 px apart.
				if (Math.abs(event.getY() - initialY) / FRICTION >= triggerDistance) {
					showRefreshing();
					callRefreshListener();
				} else {
					// Short pulls use onRefreshComplete only to hide the label and clear the
					// flags; no listener is called.
					onRefreshComplete();
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Finger movement down (positive dy) checks the top edge, and movement up checks the bottom
	 * edge. Within ±touchSlop nothing is decided; with a slop of 16, a dy of 10 starts no drag
	 * yet.
	 */
	private void checkDragStart(float y) {
		float dy = y - initialY;
		if (dy > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
			currentMode = PullToRefreshMode.PULL_FROM_START;
			dragging = true;
		} else if (dy < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
			currentMode = PullToRefreshMode.PULL_FROM_END;
			dragging = true;
		}
	}

	private TextView currentLabel() {
		// Returns the footer for the bottom direction, otherwise the header, which stays null
		// unless a subclass assigns headerLabel.
		return currentMode == PullToRefreshMode.PULL_FROM_END ? footerLabel : headerLabel;
	}

	/** 拖动中：提示随拉出距离撑开，过了阈值改为“松开刷新” */
	private void showPull(float dy) {
		TextView label = currentLabel();
		// Without a label there is no visual feedback, but the drag still counts and can trigger a
		// refresh.
		if (label == null) {
			return;
		}
		// For example, dy -250 with FRICTION 2 gives a distance of 125. Past a 96 px trigger the
		// label switches to the release text, and its padding grows to 62 px top and bottom.
		int distance = (int) (Math.abs(dy) / FRICTION);
		if (distance >= triggerDistance) {
			label.setText("松开刷新");
		} else {
			label.setText(currentMode == PullToRefreshMode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新");
		}
		label.setPadding(0, distance / 2, 0, distance / 2);
		label.setVisibility(View.VISIBLE);
	}

	private void showRefreshing() {
		// The flag is set before the label is touched, so touch stays blocked until
		// onRefreshComplete even when there is no label.
		refreshing = true;
		TextView label = currentLabel();
		if (label != null) {
			label.setText("正在加载...");
			// Fixed padding of a quarter of triggerDistance on each side, for example 24 px with a
			// 96 px trigger.
			label.setPadding(0, triggerDistance / 4, 0, triggerDistance / 4);
			label.setVisibility(View.VISIBLE);
		}
	}

	private static void hideLabel(TextView label) {
		if (label != null) {
			label.setVisibility(View.GONE);
		}
	}

	/** setRefreshing 之后通知监听器 */
	private static class RefreshTask implements Runnable {

		private final PullToRefreshBase<?> view;

		RefreshTask(PullToRefreshBase<?> view) {
			this.view = view;
		}

		@Override
		public void run() {
			// Skips notification if onRefreshComplete ran between the post and this run.
			if (view.refreshing) {
				view.callRefreshListener();
			}
		}
	}
}
