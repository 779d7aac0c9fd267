/*
 * Binds program (Subject) rows and wires their action buttons: play, download, comment, praise and
 * share. Each bind sets the play icon by asking the shared PlayerBinder whether this subject is
 * the one currently playing, and unpaused. It sets the download and praise looks from
 * UpBusSubject's downloaded and praised checks, and installs one click listener per bind that
 * captures that row's subject. The listener dispatches on the clicked view id. Play clicks go to
 * the PlayBtnClickListener passed in. Download, comment and praise are turned away for anonymous
 * users through the optional OnAnonymousDoSomethingListener. Download also checks network and the
 * wifi-only preference before queueing on the DownloadBinder.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.activity.BaseActivity;
import com.renvono.upfm.activity.EditCommentAct;
import com.renvono.upfm.bus.UpBusSubject;
import com.renvono.upfm.bus.UpBusUser;
import com.renvono.upfm.entity.UpDownloadSubj;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.service.DownloadBinder;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.cache.AppCache;
import com.renvono.upfm.util.cache.SPreferenceCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 节目列表内容Adapter
 *
 */
public class SubjectListAdapter extends BaseAdapter {

    private List<Subject> datas;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Fetched once in the constructor, so play-state checks in every bind use the binder the
     * application held at construction time.
     */
    private PlayerBinder controlBinder;
    /**
     * May be null; the play branch checks it before forwarding.
     */
    private PlayBtnClickListener playListener;

    private DisplayImageOptions options;

    private UpApplication application;
    private UpBusUser busUser;
    private UpBusSubject busSubject;
    private AppCache appCache;

    /**
     * Stays null until set, and each caller checks it, so anonymous users are simply blocked
     * without feedback when no listener is registered.
     */
    public OnAnonymousDoSomethingListener anonymousDoSomethingListener;

    public void setAnonymousDoSomethingListener(OnAnonymousDoSomethingListener anonymousDoSomethingListener) {
        this.anonymousDoSomethingListener = anonymousDoSomethingListener;
    }

    public SubjectListAdapter(Context context, List<Subject> datas, PlayBtnClickListener listener) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
        this.context = context;
        controlBinder = UpApplication.getInstance().getPlayerBinder();
        playListener = listener;
        // Same loading rules as the download list, plus a 300 ms fade-in when a bitmap is shown.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        application = UpApplication.getInstance();
        busUser = UpBusUser.getInstance();
        busSubject = UpBusSubject.getInstance();
        // Preference store read on each download click for the wifi-only flag.
        appCache = SPreferenceCache.getSPreferenceCache(application);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int pos) {
        return datas.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View v, ViewGroup arg2) {
        // When there is no recycled view a row is inflated and tagged with a new holder. A
        // recycled row reuses its holder, so every view state must be reset in update.
        ViewHolder holder = null;
        if (v == null) {
            v = inflater.inflate(R.layout.litem_subject, null);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        Subject subject = datas.get(pos);
        holder.update(subject, pos);
        return v;
    }

    private final class ViewHolder {

        private ImageView playImg;
        private ImageView iconImg;
        private ImageView firstBtnImg;
        private ImageView praiseBtnImg;

        private LinearLayout firstBtnLl;
        private LinearLayout commentBtnLl;
        private LinearLayout praiseBtnLl;
        private LinearLayout shareBtnLl;

        private TextView titleTv;
        private TextView infoTv;
        private TextView durationTv;
        private TextView firstBtnTv;

        private ViewHolder(View view) {
            playImg = (ImageView) view.findViewById(R.id.litem_subject_play_img);
            iconImg = (ImageView) view.findViewById(R.id.litem_subject_icon_img);
            firstBtnImg = (ImageView) view.findViewById(R.id.litem_subject_first_img);
            praiseBtnImg = (ImageView)view.findViewById(R.id.litem_subject_praise_img);

            firstBtnLl = (LinearLayout) view.findViewById(R.id.litem_subject_first_ll);
            commentBtnLl = (LinearLayout) view.findViewById(R.id.litem_subject_comment_ll);
            praiseBtnLl = (LinearLayout) view.findViewById(R.id.litem_subject_praise_ll);
            shareBtnLl = (LinearLayout) view.findViewById(R.id.litem_subject_share_ll);

            titleTv = (TextView) view.findViewById(R.id.litem_subject_title_tv);
            infoTv = (TextView) view.findViewById(R.id.litem_subject_info_tv);
            durationTv = (TextView) view.findViewById(R.id.litem_subject_duration_tv);
            firstBtnTv = (TextView) view.findViewById(R.id.litem_subject_first_tv);
        }

        /**
         * A new listener is created on every bind and captures this call's subject, so attaching
         * it replaces whatever listener a recycled row had for an earlier subject.
         */
        private void update(final Subject subject, int pos) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.litem_subject_play_img:
                            StatService.onEvent(context, "PROG_DTL_PLAY", "CLICK", 1);
                            if (playListener != null) {
                                playListener.onPlayBtnClick(view, subject);
                            }
                            break;
                        case R.id.litem_subject_first_ll:
                            // A nonzero cached anonymous flag stops the download, comment and
                            // praise branches. Share and play have no such check.
                            int anonymous = busUser.getCacheUserAnonymous();
                            if (anonymous != 0) {
                                if (anonymousDoSomethingListener != null) {
                                    anonymousDoSomethingListener.onAnonymousDo();
                                }
                                break;
                            }
                            StatService.onEvent(context, "PROG_DTL_DOWNLOAD", "CLICK", 1);
                            // The label, not a fresh download check, decides the branch. A row
                            // bound as downloaded attaches no new listener here and keeps any
                            // listener from an earlier bind, so a click can arrive with the
                            // downloaded label, and the else branch handles that.
                            if (firstBtnTv.getText().equals(context.getResources().getString(R.string.label_download))) {
                                BaseActivity curActivity = application.getCurrentActivity();
                                LogUtil.logObjectError(this, "curActivity.isWifiAvailable()=" + curActivity.isWifiAvailable());
                                // Checks run in order. With no network only the unavailable toast
                                // shows. Otherwise, when the wifi-only preference is on (true if
                                // never stored) and wifi is absent, the wifi hint shows and
                                // nothing is queued.
                                if (!curActivity.isNetworkAvailable()) {
                                    application.showToast(context.getResources().getString(R.string.hint_error_net_unavailable));
                                } else if (appCache.getBoolean("is_download_with_wifi", true) && !curActivity.isWifiAvailable()) {
                                    LogUtil.logObjectError(this, "curActivity.isWifiAvailable()=" + curActivity.isWifiAvailable());
                                    application.showToast(context.getResources().getString(R.string.hint_error_download_with_wifi));
                                } else {
                                    // A fresh copy starts at 0 bytes of 0 in WAITING state; a
                                    // total of 0 is what the download list treats as 0% progress.
                                    DownloadSubject downloadSubj = UpBusSubject.subject2DownloadSubj(subject);
                                    downloadSubj.setCurrentSize(0L);
                                    downloadSubj.setTotalSize(0L);
                                    downloadSubj.setState(UpDownloadSubj.WAITING);
                                    DownloadBinder dlBinder = application.getDownloadBinder();
                                    // Avoids a second queue entry for a subject already in the
                                    // download list. The already-added toast shows in both cases.
                                    if (!dlBinder.isDownloading(downloadSubj)) {
                                        dlBinder.addDownload(downloadSubj);
                                    } else {
                                        LogUtil.logObjectError(SubjectListAdapter.this, "主题已经在下载列表了");
                                    }
                                    application.showToast(context.getResources().getString(R.string.hint_already_add_to_download_list));
                                }
                            }else {
                                LogUtil.logObjectError(SubjectListAdapter.this, "主题已经在下载列表了");
                                application.showToast(context.getResources().getString(R.string.hint_file_already_downloaded));
                            }
                            break;
                        case R.id.litem_subject_comment_ll:
                            anonymous = busUser.getCacheUserAnonymous();
                            if (anonymous != 0) {
                                if (anonymousDoSomethingListener != null) {
                                    anonymousDoSomethingListener.onAnonymousDo();
                                }
                                break;
                            }
                            StatService.onEvent(context, "PROG_DTL_COMMENT", "CLICK", 1);
                            //评论
                            Intent intent = new Intent(context, EditCommentAct.class);
                            // Comment id -1 is passed along with the subject id, narrowed to int,
                            // to EditCommentAct.
                            intent.putExtra(EditCommentAct.KEY_COMMENT_ID, -1);
                            intent.putExtra(EditCommentAct.KEY_SUBJECT_ID, (int) subject.getSubject_id());
                            context.startActivity(intent);
                            break;
                        case R.id.litem_subject_praise_ll:
                            anonymous = busUser.getCacheUserAnonymous();
                            if (anonymous != 0) {
                                if (anonymousDoSomethingListener != null) {
                                    anonymousDoSomethingListener.onAnonymousDo();
                                }
                                break;
                            }
                            StatService.onEvent(context, "PROG_DTL_PRAISE", "CLICK", 1);
                            //点赞
                            busSubject.addOnePraised(subject);
                            praiseBtnImg.setImageResource(R.drawable.icon_like_1);
                            break;
                        case R.id.litem_subject_share_ll:
                        	StatService.onEvent(context, "PROG_DTL_SHARE", "CLICK", 1);
                            //分享
                            busSubject.shareSubject(context, subject, null, null);
                            break;
                    }
                }
            };

            Subject playingSubj = controlBinder.getCurrentSubject();
            // The normal play icon is shown only when a subject is loaded, it is not paused, and
            // its id equals this row's id. For example, subject 7 playing makes row 7 show
            // icon_play_normal while every other row shows icon_play.
            if (playingSubj == null || controlBinder.isPaused() || subject.getSubject_id() != playingSubj.getSubject_id()) {
                playImg.setImageResource(R.drawable.icon_play);
            } else {
                playImg.setImageResource(R.drawable.icon_play_normal);
            }
            playImg.setOnClickListener(listener);
            ImageLoader.getInstance().displayImage(subject.getSubject_icon(), iconImg, options);
            firstBtnImg.setImageResource(R.drawable.icon_download);
            firstBtnTv.setText(R.string.label_download);
            titleTv.setText(subject.getSubject_title());
            infoTv.setText(StringUtils.formatDateShort(subject.getSubject_add_time()) + " 【听】" + subject.getSubject_listen());
            durationTv.setText(StringUtils.millis2Str(subject.getSubject_duration()));

            // A downloaded subject gets the downloaded icon and label, and this bind attaches no
            // download listener.
            if (busSubject.isDownloaded(subject)) {
                firstBtnImg.setImageResource(R.drawable.icon_download_1);
                firstBtnTv.setText(R.string.label_downloaded);
            }else{
                firstBtnImg.setImageResource(R.drawable.icon_download);
                firstBtnTv.setText(R.string.label_download);
                firstBtnLl.setOnClickListener(listener);
            }

            if (busSubject.isPraised(subject.getSubject_id())) {
                LogUtil.logObjectError(SubjectListAdapter.this, "dsdsds=" + subject.getSubject_id());
                // 复用的View可能还带着其他主题的点赞监听
                praiseBtnLl.setOnClickListener(null);
                praiseBtnImg.setImageResource(R.drawable.icon_like_1);
            } else {
                praiseBtnLl.setOnClickListener(listener);
                praiseBtnImg.setImageResource(R.drawable.icon_like);
            }
            // Comment and share get the listener on every bind whatever the subject's state.
            commentBtnLl.setOnClickListener(listener);
            shareBtnLl.setOnClickListener(listener);
        }
    }

    /**
     * Receives play-button taps together with the tapped view and the row's subject. It is
     * optional, since a null listener is skipped.
     */
    public interface PlayBtnClickListener {
        void onPlayBtnClick(View playBtnView, Subject subject);
    }

    /**
     * Called when an anonymous user taps download, comment or praise, instead of performing that
     * action.
     */
    public interface OnAnonymousDoSomethingListener {
        void onAnonymousDo();
    }
}
