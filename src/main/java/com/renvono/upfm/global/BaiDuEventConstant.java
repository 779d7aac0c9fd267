/*
 * Defines only public static final String identifiers, one per user action, in blocks the existing
 * comments tie to screens: home, subscriptions, recorder, detail pages, notification bar and
 * settings. Every value is the exact text of its own field name. Any code that receives a value
 * sees only the literal, so renaming a field without editing its literal leaves the string
 * unchanged.
 */
package com.renvono.upfm.global;

public class BaiDuEventConstant {

    //精选模块
    public static final String HOME_SEARCH = "HOME_SEARCH";//搜索
    public static final String HOME_BANNER = "HOME_BANNER";//Banner
    /**
     * A PLAYING identifier also appears in the SUBCRIBE, PROG_DTL, SUBJ_DTL and SETTING blocks,
     * and each carries its own prefix, so the same control is told apart by screen.
     */
    public static final String HOME_PLAYING = "HOME_PLAYING";//正在播放
    /**
     * The suffixes 0 to 3 are part of each literal, so every column slot has its own string;
     * another slot needs its own constant with a matching literal.
     */
    public static final String HOME_CLOUMN_0 = "HOME_CLOUMN_0";//栏目 精选聚合
    public static final String HOME_CLOUMN_1 = "HOME_CLOUMN_1";//栏目 推荐主播
    public static final String HOME_CLOUMN_2 = "HOME_CLOUMN_2";//栏目 分类聚合
    public static final String HOME_CLOUMN_3 = "HOME_CLOUMN_3";//栏目 推荐
    //订阅模块
    public static final String SUBCRIBE_PLAYING = "SUBCRIBE_PLAYING";//正在播放
    /**
     * As with the columns, the tabs are numbered 0 to 3 inside the literal, one per tab in the
     * order the comments list them.
     */
    public static final String SUBCRIBE_TAB_0 = "SUBCRIBE_TAB_0";//我们的超级FM
    public static final String SUBCRIBE_TAB_1 = "SUBCRIBE_TAB_1";//新FM订阅
    public static final String SUBCRIBE_TAB_2 = "SUBCRIBE_TAB_2";//已订阅
    public static final String SUBCRIBE_TAB_3 = "SUBCRIBE_TAB_3";//最近收听

    public static final String MYFM_CREATE = "MYFM_CREATE";//创建FM
    public static final String MYFM_BACK = "MYFM_BACK";//点击设置到 MY模块

    public static final String RECORDER_BACK = "RECORDER_BACK";//录音返回
    public static final String RECORDER_START = "RECORDER_START";//点击开始录音
    public static final String RECORDER_ADD_MUSIC = "RECORDER_ADD_MUSIC";//录音添加背景音乐
    public static final String RECORDER_PAUSE = "RECORDER_PAUSE";//暂停
    public static final String RECORDER_COMPLETE = "RECORDER_COMPLETE";//录音结束完成
    /**
     * The two DIALOG identifiers are separate from RECORDER_COMPLETE, so finishing through the
     * exit dialog and finishing directly give different strings.
     */
    public static final String RECORDER_DIALOG_CONTINUE = "RECORDER_DIALOG_CONTINUE";//录音退出Dialog点击继续录音
    public static final String RECORDER_DIALOG_COMPLETE = "RECORDER_DIALOG_COMPLETE";//录音退出Dialog点击完成录音

    /**
     * PROG_DTL and SUBJ_DTL share many suffixes (BACK, PLAYING, PLAY, COMMENT, PRAISE, SHARE,
     * SUBCRIBE, DOWNLOAD), so the prefix alone tells the two detail pages apart.
     */
    public static final String PROG_DTL_BACK = "PROG_DTL_BACK";//完成表单
    public static final String PROG_DTL_PLAYING = "PROG_DTL_PLAYING";//正在播放
    public static final String PROG_DTL_PLAY = "PROG_DTL_PLAY";//播放按钮
    public static final String PROG_DTL_NEW_RECORD = "PROG_DTL_NEW_RECORD";//点击新录音
    public static final String PROG_DTL_SELECT_ALL_AUDIO = "PROG_DTL_SELECT_ALL_AUDIO";//选择所有音频
    public static final String PROG_DTL_SELECT_MY_RECORD = "PROG_DTL_SELECT_MY_RECORD";//选择我的录音
    public static final String PROG_DTL_COMMENT = "PROG_DTL_COMMENT";//Tab评论
    public static final String PROG_DTL_PRAISE = "PROG_DTL_PRAISE";//Tab点赞
    public static final String PROG_DTL_SHARE = "PROG_DTL_SHARE";//Tab分享
    public static final String PROG_DTL_SUBCRIBE = "PROG_DTL_SUBCRIBE";//Tab订阅
    public static final String PROG_DTL_DOWNLOAD = "PROG_DTL_DOWNLOAD";//Tab下载
    public static final String PROG_DTL_CREATE_FM = "PROG_DTL_CREATE_FM";//Tab创建FM
    public static final String PROG_DTL_EDIT_FM = "PROG_DTL_EDIT_FM";//Tab修改FM

    public static final String SUBJ_DTL_BACK = "SUBJ_DTL_BACK";//完成表单
    public static final String SUBJ_DTL_PLAYING = "SUBJ_DTL_PLAYING";//正在播放
    public static final String SUBJ_DTL_PRE = "SUBJ_DTL_PRE";//上一期
    public static final String SUBJ_DTL_NEXT = "SUBJ_DTL_NEXT";//下一期
    public static final String SUBJ_DTL_PLAY = "SUBJ_DTL_PLAY";//播放按钮
    public static final String SUBJ_DTL_COMMENT = "SUBJ_DTL_COMMENT";//Tab评论
    public static final String SUBJ_DTL_PRAISE = "SUBJ_DTL_PRAISE";//Tab点赞
    public static final String SUBJ_DTL_SHARE = "SUBJ_DTL_SHARE";//Tab分享
    public static final String SUBJ_DTL_SUBCRIBE = "SUBJ_DTL_SUBCRIBE";//Tab订阅
    public static final String SUBJ_DTL_DOWNLOAD = "SUBJ_DTL_DOWNLOAD";//Tab下载
    public static final String SUBJ_DTL_MORE_PRAISE = "SUBJ_DTL_MORE_PRAISE";//查看更多点赞

    public static final String NOTI_PRE = "NOTI_PRE";//通知栏 上一期
    public static final String NOTI_NEXT = "NOTI_NEXT";//通知栏 下一期
    /**
     * One identifier covers both play and pause from the notification bar, so the string does not
     * record which state the tap produced.
     */
    public static final String NOTI_PLAY = "NOTI_PLAY";//通知栏 播放暂停
    public static final String NOTI_PRAISE = "NOTI_PRAISE";//通知栏 点赞
    public static final String NOTI_CLOSE = "NOTI_CLOSE";//通知栏 关闭

    public static final String SETTING_MY_FM = "SETTING_MY_FM";//我的FM 个人简介
    public static final String SETTING_PLAYING = "SETTING_PLAYING";//正在播放
    public static final String SETTING_PROFILE = "SETTING_PROFILE";//我的 个人简介
    /**
     * Unlike NOTI_PLAY, the Wi-Fi-only download switch has a separate identifier for each
     * direction.
     */
    public static final String SETTING_WIFI_ON = "SETTING_WIFI_ON";//打开WIFI 才允许下载
    public static final String SETTING_WIFI_OFF = "SETTING_WIFI_OFF";//关闭WIFI 才允许下载
    public static final String SETTING_SUGGEST = "SETTING_SUGGEST";//意见反馈
    public static final String SETTING_UPGRADE = "SETTING_UPGRADE";//版本更新
    public static final String SETTING_EXIT = "SETTING_EXIT";//设置退出
}
