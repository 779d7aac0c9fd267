/*
 * Holds string keys and integer codes grouped by range. The 1000s are for downloads, the 2000s for
 * playback, 3000 for the home ad rotation and 4000 for upload progress. The value 1 marks recorder
 * playback completion, and negative values are errors.
 */
package com.renvono.upfm.global;

public class HandlerConstant {

    /**
     * KEY
     */
    // 音频播放停止状态
    public static final String KEY_HANDLER_AUDIO_STOP_STATE = "key_handler_audio_stop_state";
    /**
     * Named to pair with the SUBJ_UPLOAD_PROGRESS code below.
     */
    public static final String KEY_HANDLER_SUBJ_UPLOAD_PROGRESS = "key_handler_subj_upload_progress";

    /**
     * VALUE
     */
    // 下载更新
    public static final int DOWNLOAD_UPDATE = 1000;

    //下载完成
    public static final int DOWNLOAD_FINISH = 1001;

    //刷新下载界面
    public static final int DOWNLOAD_REFRESH = 1002;

    // 节目上传进度
    public static final int SUBJ_UPLOAD_PROGRESS = 4000;


    // 音频录音播放完成
    public static final int AUDIO_STOP_RECORDER_PLAY_COMPLETED = 1;

    // 音频播放时间更新
    public static final int AUDIO_PLAY_TIME_UPDATE = 2001;

    // 音频播放节目更新
    public static final int AUDIO_PLAY_SUBJECT_UPDATE = 2002;

    // 音频开始播放
    public static final int AUDIO_PLAY_START = 2003;

    // 音频停止播放
    public static final int AUDIO_PLAY_STOP = 2004;

    // 音频暂停播放
    public static final int AUDIO_PLAY_PAUSE = 2005;

    // 音频恢复播放
    public static final int AUDIO_PLAY_RESUME = 2006;

    // 音频缓冲更新
    public static final int AUDIO_PLAY_BUFFERING_UPDATE = 2000;

    //HOME首页广告轮播
    public static final int HOME_AD_CIRCULATION = 3000;



    // 错误码
    public static final int ERR_CODE_NETWORK_DISABLE = -1;
    /**
     * The error codes run from -1 to -6, so they cannot clash with the positive codes above, and
     * no two codes in this class share a value.
     */
    public static final int ERR_CODE_SDCARD_DISABLE = -2;
    public static final int ERR_CODE_DATABASE_DISABLE = -3;
    public static final int ERR_CODE_UNKNOWN_PROBLEM = -4;
    public static final int ERR_CODE_DOWNLOAD_CRASH = -5;
    public static final int ERR_CODE_GET_LOCATION_TIMEOUT = -6;



}
