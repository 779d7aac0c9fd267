/*
 * Measures as a RelativeLayout first, to learn the width the parent allows. It then measures again
 * with an exact spec of that width for both dimensions, so the children lay out in a square. For
 * example, a measured width of 300 gives 300x300.
 */
package com.renvono.upfm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形的容器：高度取测得的宽度
 */
public class SquareLayer extends RelativeLayout {

	public SquareLayer(Context context) {
		super(context);
	}

	public SquareLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(size, size);
	}
}
