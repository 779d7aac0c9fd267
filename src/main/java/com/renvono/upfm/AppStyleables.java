package com.renvono.upfm;

/**
 * PagerStripIndicator 的自定义属性（res/values/attrs.xml 的 declare-styleable），按下标读取：0 宽度，1 数量，2 颜色，3 背景
 */
public final class AppStyleables {

	public static final int[] PagerStripIndicator = R.styleable.PagerStripIndicator;
}
