/*
 * Draws a colored strip over a background and moves it with ViewPager scrolling, dividing the
 * view's width into indicatorCount equal slots. Scroll callbacks store the strip's horizontal
 * offset and request a redraw. onDraw then centers a strip of at most one slot's width inside the
 * slot at that offset. Count, width and colors come from XML attributes or defaults, and each
 * setter triggers a redraw. With a count of zero or less, nothing is drawn and scrolling is
 * ignored.
 */
package com.renvono.upfm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.renvono.upfm.R;

public class PagerStripIndicator extends View
{
    private int indicatorCount;
    private int indicatorWidth;
    private int indicatorColor;
    private int backgroundColor;
    private final int defaultWidth = 0;
    private final int defaultHeight = 0;
    private final int defaultColor = 16777215;
    private final int defaultBackground = 16777215;
    private int scrollOffset = 0;
    /**
     * Public, and created in every constructor with this view as its argument.
     */
    public ViewPager.OnPageChangeListener pageListener;
    private final Context context;

    public PagerStripIndicator(Context context)
    {
        super(context);
        this.pageListener = new PageChangeRelay(this);
        this.context = context;
        setCustomAttributes(null);
    }

    public PagerStripIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.pageListener = new PageChangeRelay(this);
        this.context = context;
        setCustomAttributes(attrs);
    }

    public PagerStripIndicator(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.pageListener = new PageChangeRelay(this);
        this.context = context;
        setCustomAttributes(attrs);
    }

    /**
     * Without attributes the count is 0, so the view draws nothing until setIndicatorCount
     * supplies a positive value.
     */
    private void setCustomAttributes(AttributeSet attrs)
    {
        if (attrs != null)
        {
            TypedArray typedArray = 
            context.getTheme().obtainStyledAttributes(attrs, R.styleable.PagerStripIndicator, 0, 0);
            
            indicatorCount = typedArray.getInt(R.styleable.PagerStripIndicator_indicatorCount, 0);
            indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.PagerStripIndicator_indicatorWidth, defaultWidth);
            indicatorColor = typedArray.getColor(R.styleable.PagerStripIndicator_indicatorColor, defaultColor);
            backgroundColor = typedArray.getColor(R.styleable.PagerStripIndicator_indicatorBackground, defaultBackground);
            typedArray.recycle();
        }
        else
        {
            indicatorCount = 0;
            indicatorWidth = defaultWidth;
            indicatorColor = defaultColor;
            backgroundColor = defaultBackground;
        }
    }

    /**
     * Selection and scroll-state changes are ignored; the strip position comes only from
     * onPageScrolled.
     */
    public void onPageSelected(int position)
    {
    }
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (indicatorCount > 0)
        {
            // The offset is the slot width times the fractional page position. For example, width
            // 1080, count 3, position 1 and offset 0.5 give 1080 × 1.5 / 3 = 540 pixels.
            this.scrollOffset = (int)(getWidth() * (position + positionOffset) / indicatorCount);
            postInvalidate();
        }
        
    }
    public void onPageScrollStateChanged(int state)
    {
    }

    public int getIndicatorColor()
    {
        return this.indicatorColor;
    }
    public int getIndicatorCount()
    {
        return this.indicatorCount;
    }
    public int getIndicatorWidth()
    {
        return this.indicatorWidth;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        
        if (indicatorCount > 0)
        {
            // A negative width is clamped to zero here and stays stored that way.
            if (indicatorWidth < 0) indicatorWidth = 0;
            float indicatorHeight = getHeight();
            float viewWidth = getWidth();
            canvas.drawColor(backgroundColor);
            // the strip is at most one tab wide and centered within the current tab
            float stripWidth = (indicatorWidth < viewWidth / indicatorCount) ? 
            indicatorWidth : viewWidth / indicatorCount;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(indicatorColor);
            paint.setStyle(Paint.Style.FILL);
            // The left edge is the offset plus half the slot's spare space. For example, at 1080
            // px wide with 3 slots of 360 and indicatorWidth 100, the strip runs from offset+130
            // to offset+230, while any width of 360 or more fills the whole slot.
            canvas.drawRect(scrollOffset + (viewWidth / indicatorCount 
            		- stripWidth) / 2, 0, (viewWidth / indicatorCount 
            		- stripWidth) / 2 + scrollOffset + stripWidth, indicatorHeight, paint);
        }
    }

    public void setIndicatorColor(int color)
    {
        this.indicatorColor = color;
        postInvalidate();
    }
    public void setIndicatorCount(int count)
    {
        this.indicatorCount = count;
        postInvalidate();
    }
    public void setIndicatorWidth(int width)
    {
        this.indicatorWidth = width;
        postInvalidate();
    }
}
