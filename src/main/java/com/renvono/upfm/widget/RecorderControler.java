/*
 * Recording-screen panel that manages two background-audio slots, a volume slider and a sliding
 * sound-effects container. Each slot has a name row, a mm:ss length label, a play/pause icon and a
 * loop icon, and each slot setter stores its value and updates the matching view in the same call.
 * Taps on slot controls first flip the local play or loop flag and icon, then notify the
 * registered RecorderControlListener, which can read the new state back through the getters. The
 * right container is placed once, after the first measure that has a size. It then slides in or
 * out with 300 ms translate animations whose callbacks go to separate open and close listener
 * objects.
 */
package com.renvono.upfm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.util.StringUtils;

/**
 * 录音控制面板
 *
 */
public class RecorderControler extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** 右侧容器 */
    RelativeLayout rightContainer;

    private SeekBar volumeSeekBar;
    private RelativeLayout soundBtn;
    private RelativeLayout soundBackBtn;

    private TextView firstAddMusicTv;
    private TextView secondAddMusicTv;

    private TextView firstTimeTv;
    private TextView secondTimeTv;

    private ImageView firstPlayImg;
    private ImageView secondPlayImg;

    private ImageView firstCycleImg;
    private ImageView secondCycleImg;

    private TableRow firstAddMusicRow;
    private TableRow secondAddMusicRow;

    private TableRow firstRightRow;
    private TableRow secondRightRow;
    /**
     * A null or blank path means the slot is empty; see setFirstAudioPath.
     */
    private String firstAudioPath;
    private String secondAudioPath;
    /**第一个音频的时间*/
    private int firstAudioTime;
    /**第二个音频的时间*/
    private int secondAudioTime;

    /**
     * The loop flags start off, and each setter call shows a toast for the new state.
     */
    private boolean firstAudioCycle = false;
    private boolean secondAudioCycle = false;

    /**
     * Playing flags only drive the play/pause icons; this class starts no playback itself.
     */
    private boolean firstAudioPlaying = false;
    private boolean secondAudioPlaying = false;

    /**
     * May stay null; every notification checks it first.
     */
    private RecorderControlListener eventListener;

    /**
     * Milliseconds, used for both the open slide and the close slide.
     */
    private final int animationDuration = 300;
    /**
     * Set by initViews and cleared by onMeasure after the first placement, so later measure passes
     * do not reset the container to the hidden position.
     */
    private boolean needsRightContainerLayout = true;

    /**
     * While true, taps on the sound buttons start no new slide; this class only reads it.
     */
    boolean animating = false;

    /**
     * Application singleton, used for toasts and string resources.
     */
    private UpApplication app;

    /**
     * Inflation must come before initViews, which looks up the inflated child views by id.
     */
    public RecorderControler(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 载入布局
        LayoutInflater.from(context).inflate(R.layout.view_recorder_controler, this);
        app = UpApplication.getInstance();
        initViews();
    }

    /**
     * Caches the child views, wires every tappable row, icon and button to this class's single
     * onClick, and marks the container for placement on the first measure that has a size.
     */
    private void initViews() {
        rightContainer = (RelativeLayout) findViewById(R.id.view_recorder_controler_right_container_rl);
        soundBtn = (RelativeLayout) findViewById(R.id.view_recorder_controler_sound_btn_rl);
        soundBackBtn = (RelativeLayout) findViewById(R.id.view_recorder_controler_sound_back_btn_rl);

        volumeSeekBar = (SeekBar) findViewById(R.id.view_recorder_controler_volume_sb);
        firstAddMusicTv = (TextView) findViewById(R.id.view_recorder_controler_add_music_1_tv);
        secondAddMusicTv = (TextView) findViewById(R.id.view_recorder_controler_add_music_2_tv);

        firstTimeTv = (TextView) findViewById(R.id.view_recorder_controler_time_1_tv);
        secondTimeTv = (TextView) findViewById(R.id.view_recorder_controler_time_2_tv);

        firstPlayImg = (ImageView) findViewById(R.id.view_recorder_controler_play_1_img);
        secondPlayImg = (ImageView) findViewById(R.id.view_recorder_controler_play_2_img);

        firstCycleImg = (ImageView) findViewById(R.id.view_recorder_controler_cycle_1_img);
        secondCycleImg = (ImageView) findViewById(R.id.view_recorder_controler_cycle_2_img);

        firstAddMusicRow = (TableRow) findViewById(R.id.view_recorder_controler_add_music_1_tr);
        secondAddMusicRow = (TableRow) findViewById(R.id.view_recorder_controler_add_music_2_tr);

        firstRightRow = (TableRow) findViewById(R.id.view_recorder_controler_left_container_right_1_tr);
        secondRightRow = (TableRow) findViewById(R.id.view_recorder_controler_left_container_right_2_tr);

        // Selecting the labels puts them in the selected state, which marquee ellipsizing needs
        // before it scrolls long file names.
        firstAddMusicTv.setSelected(true);
        secondAddMusicTv.setSelected(true);

        volumeSeekBar.setOnSeekBarChangeListener(this);

        firstAddMusicRow.setOnClickListener(this);
        secondAddMusicRow.setOnClickListener(this);

        firstPlayImg.setOnClickListener(this);
        secondPlayImg.setOnClickListener(this);

        firstCycleImg.setOnClickListener(this);
        secondCycleImg.setOnClickListener(this);

        soundBtn.setOnClickListener(this);
        soundBackBtn.setOnClickListener(this);

        needsRightContainerLayout = true;
    }

    /**
     * 设置音效控制器位置
     *
     * @param displayed
     *            音效控制器是否显示
     */
    final void setRightContainer(boolean displayed) {
        // Does nothing until the view has a size. The container is made one sound-button width
        // wider than this view and shifted by its left margin. Example: width 1080 and button 120
        // give a 1200-wide container. Hidden, it sits at margin 960, showing only its first 120 px
        // at the right edge. Displayed, it sits at margin -120, with those 120 px off the left and
        // the rest covering the view.
        int width = getWidth();
        int height = getHeight();
        if ((width > 0) && (height > 0)) {
            int soundBtnWidth = soundBtn.getWidth();
            int marginLeft = displayed ? -soundBtnWidth : (width - soundBtnWidth);
            // LayoutParams resolves to FrameLayout.LayoutParams, inherited by this subclass.
            LayoutParams rcParams = new LayoutParams(soundBtnWidth + width, LayoutParams.MATCH_PARENT);
            rcParams.setMargins(marginLeft, 0, 0, 0);
            rightContainer.setLayoutParams(rcParams);
        }

    }

    public boolean isFirstAudioCycle() {
        return firstAudioCycle;
    }

    public boolean isFirstAudioPlaying() {
        return firstAudioPlaying;
    }

    public boolean isSecondAudioPlaying() {
        return secondAudioPlaying;
    }

    public boolean isSecondAudioCycle() {
        return secondAudioCycle;
    }

    /**
     * Length in milliseconds, as last passed to setAudioTime_1.
     */
    public int getAudioTime_1() {
        return firstAudioTime;
    }

    public int getAudioTime_2() {
        return secondAudioTime;
    }

    public String getFirstAudioPath() {
        return firstAudioPath;
    }

    public String getSecondAudioPath() {
        return secondAudioPath;
    }

    public int getVolumeSeekBarProgress() {
        return volumeSeekBar.getProgress();
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view id. The local state change happens before the listener call, so
        // the listener sees the toggled value through the getters.
        switch (v.getId()) {

            // Adding music only notifies the listener; the path is stored only when
            // setFirstAudioPath is called.
            case R.id.view_recorder_controler_add_music_1_tr:
                if (eventListener != null) {
                    eventListener.addFirstAudio();
                }
                break;
            case R.id.view_recorder_controler_play_1_img:
                // Flips the flag and icon locally even when no listener is registered.
                setFirstAudioPlaying(!firstAudioPlaying);
                if (eventListener != null) {
                    eventListener.playFirstAudio();
                }
                break;
            case R.id.view_recorder_controler_cycle_1_img:
                // Flipping loop mode also shows a toast, through setFirstAudioCycle.
                setFirstAudioCycle(!firstAudioCycle);
                if (eventListener != null) {
                    eventListener.toggleFirstCycleMode();
                }
                break;

            case R.id.view_recorder_controler_add_music_2_tr:
                if (eventListener != null) {
                    eventListener.addSecondAudio();
                }
                break;
            case R.id.view_recorder_controler_play_2_img:
                setSecondAudioPlaying(!secondAudioPlaying);
                if (eventListener != null) {
                    eventListener.playSecondAudio();
                }
                break;
            case R.id.view_recorder_controler_cycle_2_img:
                setSecondAudioCycle(!secondAudioCycle);
                if (eventListener != null) {
                    eventListener.toggleSecondCycleMode();
                }
                break;

            case R.id.view_recorder_controler_sound_btn_rl: {// 点击音效按钮，进行动画

                // Slides from where the container is laid out to minus this view's width. fillAfter
                // keeps the final offset drawn, but the layout position itself is not changed by
                // the animation.
                if (!animating) {
                    // Example: width 1080 with the container hidden at margin 960 draws it shifted
                    // to -120, the spot where setRightContainer(true) would lay it out.
                    Animation anim = new TranslateAnimation(0, -getWidth(), 0, 0);
                    anim.setDuration(animationDuration);
                    anim.setFillAfter(true);
                    // Each slide gets a fresh listener object that holds this panel.
                    anim.setAnimationListener(new RecorderSoundOpenListener(this));
                    rightContainer.startAnimation(anim);
                }
            }
                break;
            case R.id.view_recorder_controler_sound_back_btn_rl:{ // 点击音效关闭按钮，进行动画
                if (!animating) {
                    // Slides from where the container is laid out toward plus this view's width,
                    // the mirror of the open slide. The close listener gets the animation callbacks.
                    Animation anim = new TranslateAnimation(0, getWidth(), 0, 0);
                    anim.setDuration(animationDuration);
                    anim.setFillAfter(true);
                    anim.setAnimationListener(new RecorderSoundCloseListener(this));
                    rightContainer.startAnimation(anim);
                }
            }
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 首次测量后规划右侧容器位置
        int width = getWidth();
        int height = getHeight();

        // getWidth and getHeight come from the last layout, so they are zero during the very first
        // measure. Placement waits for a later measure pass, after the view has been laid out with
        // a size.
        if ((width > 0) && (height > 0) && needsRightContainerLayout) {
            // Starts hidden, with only the sound-button width showing.
            setRightContainer(false);
            needsRightContainerLayout = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is false for setProgress calls, so changes made from code are not echoed back
        // to the listener.
        if (fromUser && (eventListener != null)) {
            eventListener.onVolumeChanged(seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Stores the raw milliseconds and shows whole minutes and seconds, padding each with a zero
     * below 10. Example: 125999 ms gives 125 s, shown as "02:05", and the leftover 999 ms is
     * dropped. Minutes are not wrapped into hours, so 3600000 shows "60:00".
     */
    public void setAudioTime_1(int timeInMilli) {
        this.firstAudioTime = timeInMilli;
        int seconds = timeInMilli / 1000;
        String min = (seconds / 60 > 9) ? String.valueOf(seconds / 60) : "0" + String.valueOf(seconds / 60);
        String sec = (seconds % 60 > 9) ? String.valueOf(seconds % 60) : "0" + String.valueOf(seconds % 60);
        firstTimeTv.setText(min + ":" + sec);
    }

    /**
     * Same formatting as setAudioTime_1, applied to the second slot's label.
     */
    public void setAudioTime_2(int timeInMilli) {
        this.secondAudioTime = timeInMilli;
        int seconds = timeInMilli / 1000;
        String min = (seconds / 60 > 9) ? String.valueOf(seconds / 60) : "0" + String.valueOf(seconds / 60);
        String sec = (seconds % 60 > 9) ? String.valueOf(seconds % 60) : "0" + String.valueOf(seconds % 60);
        secondTimeTv.setText(min + ":" + sec);
    }

    public void setEventListener(RecorderControlListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Updates the loop icon and shows a toast for either state on every call, including calls made
     * from code rather than taps.
     */
    public void setFirstAudioCycle(boolean cycle) {
        this.firstAudioCycle = cycle;
        if (firstAudioCycle) {
            firstCycleImg.setImageResource(R.drawable.recorder_cycle_1);
            app.showToast(app.getResources().getString(R.string.hint_recorder_play_cycle));
        } else {
            firstCycleImg.setImageResource(R.drawable.recorder_cycle_0);
            app.showToast(app.getResources().getString(R.string.hint_recorder_cancel_play_cycle));
        }
    }

    /**
     * A null or blank path clears the label and hides the slot's right-hand row while keeping its
     * space. Any other path puts the file name from StringUtils.getFileName in the label and makes
     * the row visible.
     */
    public void setFirstAudioPath(String audioPath) {
        this.firstAudioPath = audioPath;
        if (StringUtils.isBlank(audioPath)) {
            firstAddMusicTv.setText(null);
            firstRightRow.setVisibility(View.INVISIBLE);
        } else {
            firstAddMusicTv.setText(StringUtils.getFileName(audioPath));
            firstRightRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only swaps the icon: pause while playing, play while stopped.
     */
    public void setFirstAudioPlaying(boolean firstAudioPlaying) {
        this.firstAudioPlaying = firstAudioPlaying;
        if (firstAudioPlaying) {
            firstPlayImg.setImageResource(R.drawable.recorder_pause);
        } else {
            firstPlayImg.setImageResource(R.drawable.recorder_play);
        }
    }

    /**
     * Mirror of setFirstAudioCycle for the second slot, including the toast.
     */
    public void setSecondAudioCycle(boolean secondAudioCycle) {
        this.secondAudioCycle = secondAudioCycle;
        if (secondAudioCycle) {
            secondCycleImg.setImageResource(R.drawable.recorder_cycle_1);
            app.showToast(app.getResources().getString(R.string.hint_recorder_play_cycle));
        } else {
            secondCycleImg.setImageResource(R.drawable.recorder_cycle_0);
            app.showToast(app.getResources().getString(R.string.hint_recorder_cancel_play_cycle));
        }
    }

    /**
     * Mirror of setFirstAudioPath for the second slot.
     */
    public void setSecondAudioPath(String audioPath) {
        this.secondAudioPath = audioPath;
        if (StringUtils.isBlank(audioPath)) {
            secondAddMusicTv.setText(null);
            secondRightRow.setVisibility(View.INVISIBLE);
        } else {
            secondAddMusicTv.setText(StringUtils.getFileName(audioPath));
            secondRightRow.setVisibility(View.VISIBLE);
        }
    }

    public void setSecondAudioPlaying(boolean secondAudioPlaying) {
        this.secondAudioPlaying = secondAudioPlaying;
        if (secondAudioPlaying) {
            secondPlayImg.setImageResource(R.drawable.recorder_pause);
        } else {
            secondPlayImg.setImageResource(R.drawable.recorder_play);
        }
    }

    /**
     * Does not notify the listener, because onProgressChanged forwards only user changes.
     */
    public void setVolumeSeekBarProgress(int progress) {
        volumeSeekBar.setProgress(progress);
    }

}
