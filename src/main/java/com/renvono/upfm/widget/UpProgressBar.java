/*
 * Flat progress bar drawn straight onto the Canvas as three stacked full-height rectangles:
 * background, secondary progress and progress, each filled from the left edge. Progress values are
 * fractions of a maximum fixed at 100. Colors come from XML attributes, or from built-in defaults
 * of white, black and gray. Every setter stores its value and calls postInvalidate, so the next
 * draw uses it.
 */
package com.renvono.upfm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renvono.upfm.R;

/**
 * 顶部进度条View，通过 android 原生Canvas实现
 *
 */
public class UpProgressBar extends View {

	/** 背景色画笔 */
	private Paint backgroundPaint;
	/** 进度色画笔 */
	private Paint barPaint;
	/** 次级进度色画笔 */
	private Paint secondaryPaint;

	/** 当前进度 */
	private int progress;
	/** 次级进度 */
	private int secondaryProgress;
	/** 最大进度 */
	private int maxProgress;

	/** 背景颜色 */
	private int backgroundColor;
	/** 进度颜色 */
	private int barColor;
	/** 次级颜色 */
	private int secondaryBarColor;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public UpProgressBar(Context context) {
		// A bar created in code gets the default colors and progress 0.
		super(context);
		initPaints(context);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            XML属性
	 */
	public UpProgressBar(Context context, AttributeSet attrs) {
		// A bar inflated from XML reads its settings from attributes instead of initPaints; both
		// paths create all three paints.
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	/**
	 * 初始化画笔
	 * 
	 * @param context
	 *            上下文
	 */
	private void initPaints(Context context) {
		progress = 0;
		maxProgress = 100;
		backgroundColor = Color.WHITE;
		barColor = Color.BLACK;
		secondaryBarColor = Color.GRAY;

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStyle(Paint.Style.FILL);

		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setColor(barColor);
		barPaint.setStyle(Paint.Style.FILL);

		secondaryPaint = new Paint();
		secondaryPaint.setAntiAlias(true);
		secondaryPaint.setColor(secondaryBarColor);
		secondaryPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 从布局中加载配置
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            布局配置属性
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
		// Attributes come from the theme-aware styled lookup with no default style. The TypedArray
		// is recycled as soon as the values are read.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UpProgressBar, 0, 0);

		progress = a.getInteger(R.styleable.UpProgressBar_upProgress, 0);
		// The maximum cannot be set from XML.
		maxProgress = 100;// 目前最大进度固定为100
		backgroundColor = a.getColor(R.styleable.UpProgressBar_upBackgroundColor, Color.WHITE);
		barColor = a.getColor(R.styleable.UpProgressBar_upBarColor, Color.BLACK);
		secondaryBarColor = a.getColor(R.styleable.UpProgressBar_upSecondaryBarColor, Color.GRAY);
		a.recycle();

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStyle(Paint.Style.FILL);

		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setColor(barColor);
		barPaint.setStyle(Paint.Style.FILL);

		secondaryPaint = new Paint();
		secondaryPaint.setAntiAlias(true);
		secondaryPaint.setColor(secondaryBarColor);
		secondaryPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas canvas) {

		// 绘制背景进度条
		float height = getHeight();
		canvas.drawRect(0, 0, getWidth(), height, backgroundPaint);
		// 绘制次级进度条
		canvas.drawRect(0, 0, (float) secondaryProgress / maxProgress * getWidth(), height, secondaryPaint);
		// 绘制进度条
		canvas.drawRect(0, 0, (float) progress / maxProgress * getWidth(), height, barPaint);
	}

	/**
	 * @return the backgroundColor
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * @return the barColor
	 */
	public int getBarColor() {
		return barColor;
	}

	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * @return the secondaryProgress
	 */
	public int getSecondaryProgress() {
		return secondaryProgress;
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		// If this runs before the paint exists, only the stored color is updated.
		if (backgroundPaint != null) {
			backgroundPaint.setColor(backgroundColor);
		}
		postInvalidate();
	}

	/**
	 * @param barColor
	 *            the barColor to set
	 */
	public void setBarColor(int barColor) {
		this.barColor = barColor;
		if (barPaint != null) {
			barPaint.setColor(barColor);
		}
		postInvalidate();
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(int progress) {
		// The value is used as given; nothing clamps it to the 0 to 100 range.
		this.progress = progress;
		postInvalidate();
	}

	/**
	 * @param secondaryProgress
	 *            the secondaryProgress to set
	 */
	public void setSecondaryProgress(int secondaryProgress) {
		// Secondary progress starts at 0 in both constructors, so the secondary fill stays empty
		// until this is called.
		this.secondaryProgress = secondaryProgress;
		postInvalidate();
	}

}
