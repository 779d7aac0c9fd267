/*
 * Recording time bar whose ruler, progress bar, cursor and time label are sized from a
 * 750-unit-wide design, scaled to the view's actual width. The first measure that sees a laid-out
 * size positions every child once, with the bar at zero length. After that, setProgress recomputes
 * the bar's width and moves the cursor to its end. setTime shows the elapsed time in orange
 * against a fixed total.
 */
package com.renvono.upfm.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvono.upfm.R;

/**
 * 录音时间控制条 会根据屏幕尺寸自动调整大小位置
 */
public class RecorderTimeBar extends FrameLayout {

    /** 设计尺寸基准宽度 **/
    private final int designWidth = 750;
    /** 设计尺寸时刻度条高度 **/
    private final int rulerHeight = 128;
    /** * 设计尺寸时进度条最大长度 */
    private final int maxBarWidth = 610;
    /** 设计尺寸时进度条顶部垂直线偏移 */
    private final int barTopMargin = 74;
    /** 设计尺寸时进度条左侧水平线偏移 */
    private final int barLeftMargin = 70;

    /** 设计尺寸时进度条高度 */
    private final int barHeight = 7;

    /** 设计尺寸时进度条上游标滑块宽度 * */
    private final int cursorWidth = 75;

    /** 设计尺寸时进度条游标滑块高度 */
    private final int cursorHeight = 26;
    /** 设计尺寸时进度条游标滑块垂直线偏移 */
    private final int cursorTopMargin = 65;

    /** 设计尺寸时进度条游标滑块最低位置水平偏移 */
    private final int cursorLeftOffset = 38;
    /** 设计尺寸时时间TextView垂直偏移 */
    private final int timeTopMargin = 130;
    /** 刻度view * */
    private View rulerView;
    /** 进度view **/
    private View progressBarView;
    /** 光标view **/
    private ImageView cursorImg;
    /** 时间view **/
    private TextView timeTv;

    /** 当前进度 */
    private int progress = 0;

    /**
     * Set by initViews and cleared after the one-time scaling in onMeasure.
     */
    private boolean firstLayout = true;

    public RecorderTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 载入布局
        LayoutInflater.from(context).inflate(R.layout.view_recorder_timebar, this);

        // 初始化子控件管理对象
        initViews();
    }

    private void initViews() {
        rulerView = findViewById(R.id.view_recorder_timebar_bg_ruler);
        progressBarView = findViewById(R.id.view_recorder_timebar_probar);
        cursorImg = (ImageView) findViewById(R.id.view_recorder_timebar_cursor_img);
        timeTv = (TextView) findViewById(R.id.view_recorder_timebar_time_tv);
        firstLayout = true;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getWidth();
        int height = getHeight();

        // getWidth is zero during the first measure, so this block runs on the first measure after
        // a layout and then never again.
        if ((width > 0) && (height > 0) && firstLayout) {

            // 根据宽度适配文本
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // All sizes scale from the 750-wide design as width * value / 750, in integer math.
            // Example: width 1080 gives a ruler 184 high and a bar 10 high.
            textParams.setMargins((width - timeTv.getWidth()) / 2, width * timeTopMargin / designWidth, 0, 0);
            timeTv.setLayoutParams(textParams);

            // 适配刻度条
            int rulerHeight = width * this.rulerHeight / designWidth;
            LayoutParams rulerParams = new LayoutParams(width, rulerHeight);
            rulerView.setLayoutParams(rulerParams);

            // 适配进度条
            int barHeight = width * this.barHeight / designWidth;
            // The bar starts with zero width; only setProgress gives it length.
            LayoutParams barParams = new LayoutParams(0, barHeight);
            barParams.setMargins(width * barLeftMargin / designWidth, width * barTopMargin / designWidth, 0, 0);
            progressBarView.setLayoutParams(barParams);

            // 适配游标
            int cursorParamsWidth = width * this.cursorWidth / designWidth;
            int cursorParamsHeight = width * this.cursorHeight / designWidth;
            LayoutParams cursorParams = new LayoutParams(cursorParamsWidth, cursorParamsHeight);
            // On a 1080-wide view the cursor is 108 by 37 px, sitting 54 px from the left and 93
            // px from the top.
            cursorParams.setMargins(width * cursorLeftOffset / designWidth, width * cursorTopMargin / designWidth, 0,
                    0);
            cursorImg.setLayoutParams(cursorParams);

            firstLayout = false; // 声明首次定制结束
        }
    }

    /**
     * @param progress
     *            进度，0-100
     */
    public void setProgress(int progress) {

        // A call made before the view has a size, or with a negative value, changes nothing, not
        // even the stored progress.
        int width = getWidth();
        int height = getHeight();

        if ((width > 0) && (height > 0) && (progress >= 0)) {
            this.progress = progress;

            int barHeight = width * this.barHeight / designWidth;
            // Progress maps onto at most 610 design units. Example: 50 on a 1080-wide view gives
            // 0.5 * 610 * 1080 / 750 = 439 px after truncation.
            int barWidth = (int) (progress / 100.0 * maxBarWidth * width / designWidth);

            // 适配进度条
            LayoutParams barParams = new LayoutParams(barWidth, barHeight);
            barParams.setMargins(width * barLeftMargin / designWidth, width * barTopMargin / designWidth, 0, 0);
            progressBarView.setLayoutParams(barParams);

            // 适配游标
            int cursorParamsWidth = width * this.cursorWidth / designWidth;
            int cursorParamsHeight = width * this.cursorHeight / designWidth;
            LayoutParams cursorParams = new LayoutParams(cursorParamsWidth, cursorParamsHeight);
            // The cursor's left edge moves right by exactly the bar width, so at progress 50 on
            // 1080 px it sits at 54 + 439 = 493.
            cursorParams.setMargins(width * cursorLeftOffset / designWidth + barWidth, width * cursorTopMargin
                    / designWidth, 0, 0);
            cursorImg.setLayoutParams(cursorParams);
        }
    }

    public void setTime(String timeStr) {
        // The given text is inserted into the HTML unescaped and colored orange, then followed by
        // a fixed "/60:00" total; for example, "12:30" displays as "12:30/60:00".
        Spanned htmlText = Html.fromHtml("<font color=\"" + "#ff7200" + "\">" + timeStr + "</font>/60:00");
        timeTv.setText(htmlText);
    }
}
