/*
 * Top action bar for app pages. It holds back, left and right buttons, a scrolling title, a search
 * box, and a playing-audio button with a frame animation. Visibility setters show or hide each
 * part using INVISIBLE, so a hidden part keeps its space in the layout. A single onClick routes
 * taps by view id: back and audio taps go to the TopBarListener, and the left and right buttons go
 * to their own callbacks. A title tap restarts its scroll, and a search-box tap logs a StatService
 * event and opens SearchAct; a null listener makes its taps do nothing.
 */
package com.renvono.upfm.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.activity.SearchAct;

/**
 * 页面顶部操作栏
 *
 */
public class TopBar extends FrameLayout implements View.OnClickListener {
    /**
     * Kept from the constructor and used to log the stat event and start the search activity.
     */
    private Context context;
	private ImageButton backBtn;
	private ImageButton leftBtn;
    private RelativeLayout audioPlayingBtn;
	private ImageButton rightBtn;
    private TextView titleTv;
    private RelativeLayout searchRl;
	/**
	 * Frame animation loaded in the constructor and set as the playing indicator's background;
	 * setAudioPlaying starts and stops it.
	 */
	private AnimationDrawable playingAnim;

    private TopBarListener eventListener;
	private SettingClickCallback leftListener;
	private ClickCallback rightListener;

	private View audioPlayingView;

	private View audioPlayOffView;

	/**
	 * Each flag records the last value given to its matching setter.
	 */
	private boolean backVisible = false;
	private boolean audioVisible = false;
	private boolean titleVisible = false;
	private boolean searchVisible = false;
	/**
	 * The only flag that has a getter, isAudioPlaying.
	 */
	private boolean audioPlaying = false;

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);

        this.context = context;

		// 载入布局
		LayoutInflater.from(context).inflate(R.layout.view_top_bar, this);

		// 初始化子控件管理对象
        audioPlayingBtn = (RelativeLayout) findViewById(R.id.view_top_bar_audio_playing_btnfl);
		audioPlayingView = findViewById(R.id.view_top_bar_audio_playing_v);
		audioPlayOffView = findViewById(R.id.view_top_bar_audio_play_off_v);

		backBtn = (ImageButton) findViewById(R.id.view_top_bar_back_btn);
		leftBtn = (ImageButton) findViewById(R.id.view_top_bar_left_btn);
		rightBtn = (ImageButton) findViewById(R.id.view_top_bar_right_btn);
		titleTv = (TextView) findViewById(R.id.view_top_bar_title_tv);
        searchRl = (RelativeLayout) findViewById(R.id.view_top_bar_search_rl);

		// 初始化滚动文字
		titleTv.setSelected(true);

		// 设置按键监听
		titleTv.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
        audioPlayingBtn.setOnClickListener(this);
        searchRl.setOnClickListener(this);

		// The drawable is cast directly, so the resource must be an animation-list.
		playingAnim = (AnimationDrawable) getResources().getDrawable(R.anim.audio_playing_anim);
		audioPlayingView.setBackgroundDrawable(playingAnim);
    }

	/**
	 * Swaps which of the two indicator views is visible, and starts or stops the frame animation.
	 * The isRunning checks make a repeated call with the same value leave the animation as it is.
	 */
	public void setAudioPlaying(boolean playing) {
		this.audioPlaying = playing;
		if (audioPlaying) {
			audioPlayingView.setVisibility(View.VISIBLE);
			audioPlayOffView.setVisibility(View.INVISIBLE);

			if (playingAnim != null) {
				if (!playingAnim.isRunning()) {
					playingAnim.start();
				}
			}
		} else {
			audioPlayingView.setVisibility(View.INVISIBLE);
			audioPlayOffView.setVisibility(View.VISIBLE);

			if (playingAnim != null) {
				if (playingAnim.isRunning()) {
					playingAnim.stop();
				}
			}
		}
	}

	public boolean isAudioPlaying() {
		return audioPlaying;
	}

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.view_top_bar_back_btn:// 点击返回按钮
            {
                if (eventListener != null) {
                    eventListener.onBackClick(v);
                }
            }
                break;
            case R.id.view_top_bar_left_btn:// 点击左侧按钮
            {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
                break;
            case R.id.view_top_bar_right_btn:// 点击右侧按钮
            {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
                break;
            case R.id.view_top_bar_title_tv:// 点击title
            {
                // Clearing the selection and setting it again re-triggers the selected state that
                // the title's scrolling depends on.
                titleTv.setSelected(false);
                titleTv.setSelected(true);
            }
                break;
            case R.id.view_top_bar_audio_playing_btnfl:// 点击播放按钮
            {
                if (eventListener != null) {
                    eventListener.onAudioClick(v);
                }
            }
                break;
            case R.id.view_top_bar_search_rl:// 点击搜索框按钮
            {
                // Logs a click event with a count of 1 before opening the search page.
                StatService.onEvent(context, "MAIN_ACT_TOP_SEARCH", "CLICK", 1);
                // Started from the context given at construction, with no intent flags added.
                Intent searchIntent = new Intent(context, SearchAct.class);
                context.startActivity(searchIntent);
            }
                break;
        }
    }

	/**
	 * Uses INVISIBLE rather than GONE, so the surrounding layout does not shift when the button
	 * hides.
	 */
	public void setAudioBtnVisible(boolean visible) {
		this.audioVisible = visible;
		audioPlayingBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setBackBtnVisible(boolean visible) {
		this.backVisible = visible;
		backBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

	}

	public void setEventListener(TopBarListener eventListener) {
		this.eventListener = eventListener;
	}

	public void setLeftBtnEventListener(SettingClickCallback leftListener) {
		this.leftListener = leftListener;
	}

	public void setLeftBtnRes(int res) {
		leftBtn.setImageResource(res);
	}

	/**
	 * Unlike the back and audio setters, this one records no flag.
	 */
	public void setLeftBtnVisible(boolean visible) {
		leftBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRightBtnEventListener(ClickCallback rightListener) {
		this.rightListener = rightListener;
	}

	public void setRightBtnRes(int res) {
		rightBtn.setImageResource(res);
	}

	public void setRightBtnVisible(boolean visible) {
		rightBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

    public void setSearchBoxVisible(boolean visible) {
        this.searchVisible = visible;
        searchRl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Takes plain text; the title stays selected, so a long title can scroll.
     */
    public void setTitle(String title) {
        titleTv.setText(title);
    }

	public void setTitleTvVisible(boolean visible) {
        this.titleVisible = visible;
        titleTv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
