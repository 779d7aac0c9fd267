/*
 * Caches one subject row's views, fills them from a Subject, and handles the row's clicks. bind
 * reads live state through the adapter. The player's current subject and pause flag choose the
 * play or pause image, and the subject manager's praised and downloaded checks decide whether the
 * heart and download icons are gray. Every click in a row goes through one SubjectClickListener to
 * a handler here. Every handler except play first sends "anonymous" users to the adapter's
 * loginListener. onDownloadClick checks the network and the Wi-Fi-only setting before it queues a
 * waiting download item with the download binder.
 */
package com.renvono.upfm.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mobstat.StatService;
import com.renvono.upfm.R;
import com.renvono.upfm.activity.BaseActivity;
import com.renvono.upfm.activity.SubjectDtlAct;
import com.renvono.upfm.entity.UpDownloadSubj;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.service.DownloadBinder;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;

final class SubjectViewHolder {
    final SubjectAdapter adapter;

    // View Members
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private ImageView playImg;
    private ImageView iconImg;
    private TextView titleText;
    private TextView infoText;
    private ImageView moreImg;
    private ImageButton praiseBtn;
    private ImageButton msgBtn;
    private ImageButton downloadBtn;
    private TextView praiseCountText;
    private TextView msgCountText;
    private TextView downloadCountText;
    //////////////////////////////////////////////////////////////////////////////////////////////////


    SubjectViewHolder(final SubjectAdapter adapter, View view) {
        this.adapter = adapter;

        playImg = (ImageView) view.findViewById(R.id.litem_subject_play_img);
        iconImg = (ImageView) view.findViewById(R.id.litem_subject_icon_img);
        titleText = (TextView) view.findViewById(R.id.litem_subject_title_tv);
        infoText = (TextView) view.findViewById(R.id.litem_subject_info_tv);
        moreImg = (ImageView) view.findViewById(R.id.litem_subject_more_img);
        praiseBtn = (ImageButton) view.findViewById(R.id.litem_subject_praise_btn);
        msgBtn = (ImageButton) view.findViewById(R.id.litem_subject_msg_btn);
        downloadBtn = (ImageButton) view.findViewById(R.id.litem_subject_download_btn);
        praiseCountText = (TextView) view.findViewById(R.id.litem_subject_praise_count_tv);
        msgCountText = (TextView) view.findViewById(R.id.litem_subject_msg_count_tv);
        downloadCountText = (TextView) view.findViewById(R.id.litem_subject_download_count_tv);
    }

    /**
     * Records a statistics event with a count of 1, then forwards the click. Play is the one
     * action in this holder with no "anonymous" check, so logged-out users can play.
     */
    final void onPlayClick(View view, Subject subject) {
        StatService.onEvent(adapter.context, "PROGRAM_DTL_ACT_PLAY_IN_LIST", "CLICK", 1);
        if (adapter.playClickListener != null)
            adapter.playClickListener.onPlayClick(view, subject);
    }

    /**
     * Each icon is set in both branches of its check, which a recycled row needs so that no gray
     * or pause image carries over from another subject.
     */
    void bind(Subject subject, int position) {
        SubjectClickListener clickListener = new SubjectClickListener(this, subject);
        Subject curSubject = adapter.playerService.getCurrentSubject();
        // The pause image shows only when a subject is loaded, the player is not paused and the
        // ids match. Every other row shows play, including the loaded subject while it is paused.
        if (curSubject != null && !adapter.playerService.isPaused()
                && subject.getSubject_id() == curSubject.getSubject_id())
            playImg.setImageResource(R.drawable.subj_item_pause);
        else
            playImg.setImageResource(R.drawable.subj_item_play);

        // The play image, more image and three buttons share the single listener created above.
        playImg.setOnClickListener(clickListener);
        ImageLoader.getInstance().displayImage(subject.getSubject_icon(), iconImg, adapter.imageOptions);

        titleText.setText(subject.getSubject_title());
        // The add time is shown on the same 24-hour pattern as the downloading rows.
        infoText.setText(StringUtils.formatDate(subject.getSubject_add_time(),
                "HH:mm  yyyy-MM-dd"));

        moreImg.setOnClickListener(clickListener);

        // A praised subject shows the gray heart, the same image that onPraiseClick sets after
        // praising.
        if (adapter.subjectManager.isPraised(subject.getSubject_id()))
            praiseBtn.setImageResource(R.drawable.subj_item_heart_gray);
        else
            praiseBtn.setImageResource(R.drawable.subj_item_heart);

        praiseBtn.setOnClickListener(clickListener);
        msgBtn.setOnClickListener(clickListener);

        // A downloaded subject shows the gray download icon. The icon clicked in onDownloadClick
        // also turns gray once the subject is queued, before it is downloaded.
        if (adapter.subjectManager.isDownloaded(subject))
            downloadBtn.setImageResource(R.drawable.subj_item_download_gray);
        else
            downloadBtn.setImageResource(R.drawable.subj_item_download);

        downloadBtn.setOnClickListener(clickListener);

        // The counts come straight from the Subject. The praise and download handlers change only
        // the icons, not these numbers.
        praiseCountText.setText(String.valueOf(subject.getSubject_praise()));
        msgCountText.setText(String.valueOf(subject.getSubject_comment()));
        downloadCountText.setText(String.valueOf(subject.getSubject_download()));
    }

    /**
     * Routes clicks the way DownloadingAdapter.onMoreBtnClick does, but passes the Subject instead
     * of a position. The click is dropped when the chosen listener is null.
     */
    final void onMoreClick(View view, Subject subject) {
        LogUtil.logObjectError(this , "onMoreBtnClick");
        // getUserId must not return null, or this equals call throws. The same holds for the other
        // handlers below.
        if (adapter.userSession.getUserId().equals("anonymous")) {
            if (adapter.loginListener != null)
                adapter.loginListener.onLoginRequired();
        } else
        if (adapter.moreBtnClickListener != null) {
            LogUtil.logObjectError(this , "onMoreBtnClick moreBtnClickListener != null");
            adapter.moreBtnClickListener.onMoreBtnClick(view, subject);
        }
    }

    final void onPraiseClick(View view, Subject subject) {
        if (adapter.userSession.getUserId().equals("anonymous")) {
            if (adapter.loginListener != null)
                adapter.loginListener.onLoginRequired();
        } else {
            // A second praise is refused with a toast and is not sent again.
            if (adapter.subjectManager.isPraised(subject.getSubject_id())) {
                adapter.app.showToast(adapter.context
                        .getString(R.string.hint_already_praise_subject));
            } else {
                // The heart turns gray right after updatePraise, without waiting for any result.
                // The cast holds because SubjectClickListener calls this only for the praise
                // button's id.
                adapter.subjectManager.updatePraise(subject);
                ((ImageButton) view).setImageResource(R.drawable.subj_item_heart_gray);
            }
        }
    }

    final void onMsgClick(View view, Subject subject) {
        if (adapter.userSession.getUserId().equals("anonymous")) {
            if (adapter.loginListener != null)
                adapter.loginListener.onLoginRequired();
        } else {
            // Opens the subject detail screen with the Subject as an extra and EDIT_COMMENT set to
            // true. putExtra with an object needs Subject to be Serializable or Parcelable.
            Intent intent = new Intent(adapter.context, SubjectDtlAct.class);
            intent.putExtra("SUBJECT", subject);
            intent.putExtra("EDIT_COMMENT", true);
            adapter.context.startActivity(intent);
        }
    }

    final void onDownloadClick(View view, Subject subject) {
        if (adapter.userSession.getUserId().equals("anonymous")) {
            if (adapter.loginListener != null)
                adapter.loginListener.onLoginRequired();
        } else
        if (!adapter.subjectManager.isDownloaded(subject)) {
            // getCurrentActivity must return a non-null BaseActivity, because it is called on
            // below for the network checks.
            BaseActivity curActivity = adapter.app.getCurrentActivity();
            // isWifiAvailable is called here only to build the log line.
            LogUtil.logObjectError(this , "curActivity.isWifiAvailable()=" +
                    curActivity.isWifiAvailable());
            // The checks run in order: first whether any network is available, then the Wi-Fi-only
            // flag, which defaults to true when never set. So on mobile data, with the flag unset,
            // the download is refused with the Wi-Fi hint.
            if (!curActivity.isNetworkAvailable()) {
                adapter.app.showToast(adapter.context
                        .getString(R.string.hint_error_net_unavailable));
            } else
            if (adapter.settings.getBoolean("is_download_with_wifi", true)
                    && !curActivity.isWifiAvailable()) {
                LogUtil.logObjectError(this , "curActivity.isWifiAvailable()=" +
                        curActivity.isWifiAvailable());
                adapter.app.showToast(adapter.context
                        .getString(R.string.hint_error_download_with_wifi));
            } else {
                // The copy starts at 0 of 0 bytes in the WAITING state. DownloadingViewHolder
                // shows that state without a progress bar, and it guards its ratio against the
                // zero total.
                DownloadSubject downItem = SubjectManager.toDownloadable(subject);
                downItem.setCurrentSize(0L);
                downItem.setTotalSize(0L);
                downItem.setState(UpDownloadSubj.WAITING);

                // The binder is fetched from the application on each click rather than held by the
                // adapter.
                DownloadBinder downBinder = adapter.app.getDownloadBinder();
                // isDownloading keeps a duplicate entry out of the queue. In both branches the
                // user sees the same "added" toast and the icon turns gray.
                if (!downBinder.isDownloading(downItem))
                    downBinder.addDownload(downItem);
                else
                    LogUtil.logObjectInfo(adapter , "主题已经在下载列表了");

                // The cast below is safe for the same reason as in onPraiseClick: only the
                // download button's id reaches this handler.
                adapter.app.showToast(adapter.context
                        .getString(R.string.hint_already_add_to_download_list));

                ((ImageButton) view).setImageResource(R.drawable.subj_item_download_gray);
            }
        } else {
            // A subject that is already downloaded only gets a toast, and its icon is already gray
            // from bind.
            LogUtil.logObjectInfo(adapter , "文件已经下载了");
            adapter.app.showToast(adapter.context
                    .getString(R.string.hint_file_already_downloaded));
        }
    }
}
