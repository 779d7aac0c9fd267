/*
 * Draws one outlined dot per ViewPager page and a filled dot that slides between them as the pager
 * scrolls. setViewPager registers this view as the pager's page-change listener. The scroll and
 * selection callbacks store the page index and fractional offset, then invalidate. onMeasure and
 * onDraw both read the adapter count from that same pager. Without a bound pager or adapter,
 * nothing is drawn.
 */
package com.renvono.upfm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示器：每页一个空心圆点，当前页为实心圆点，随 ViewPager 滑动
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private ViewPager viewPager;
	private int currentPage;
	private float pageOffset;
	private final float radius;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Radius is 3 dp, for example 6 px at density 2; the outline stroke is 1 dp wide.
		radius = 3 * density;
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFFFFFFFF);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
		strokePaint.setColor(0xFFFFFFFF);
	}

	/** 绑定 ViewPager，并接管它的翻页监听 */
	public void setViewPager(ViewPager view) {
		this.viewPager = view;
		this.currentPage = view.getCurrentItem();
		this.pageOffset = 0;
		// setOnPageChangeListener holds a single listener, so this replaces any listener the pager
		// already had.
		view.setOnPageChangeListener(this);
		invalidate();
	}

	/**
	 * position is the left page of the pair being scrolled, and positionOffset, in the range 0 to
	 * 1, moves the filled dot proportionally toward the next dot.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		pageOffset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = (viewPager == null || viewPager.getAdapter() == null) ? 0 : viewPager.getAdapter().getCount();
		// The width covers count dots of diameter 2r plus count-1 gaps of r. For example, 4 dots
		// at r=6 give 48+18=66 px plus padding, and the +1 absorbs the loss from truncating to
		// int.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius) + 1;
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + strokePaint.getStrokeWidth()) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		if (count <= 0) {
			return;
		}
		// 圆点间距为 3 个半径，整排在控件内水平居中
		float spacing = 3 * radius;
		float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// The row of centers spans (count-1)*spacing and is centered in the content width. For
		// example, width 100 with no padding, 3 dots and spacing 18 gives startX=(100-36)/2=32, so
		// the centers fall at 32, 50 and 68.
		float startX = getPaddingLeft() + (contentWidth - (count - 1) * spacing) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(startX + i * spacing, cy, radius, strokePaint);
		}
		// The filled dot is drawn last, over the outlines. Halfway from page 1 to page 2 it sits
		// at startX + 1.5*spacing.
		canvas.drawCircle(startX + (currentPage + pageOffset) * spacing, cy, radius, fillPaint);
	}
}
