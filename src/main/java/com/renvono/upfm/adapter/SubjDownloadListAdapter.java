/*
 * Shows download-manager rows for DownloadSubject entries: icon, title, date with listen count,
 * duration, and a state area that depends on the entry's download state. Rows are recycled through
 * a ViewHolder kept in the view tag. Each bind loads the icon through the shared ImageLoader and
 * redraws the text and state views from the entity. In the downloading state it works out a whole
 * percentage and a megabyte label from the current and total byte sizes.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.entity.UpDownloadSubj;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * <h4>主题下载管理列表Adapter</h4>
 *
 */
public class SubjDownloadListAdapter extends BaseAdapter {

    private Context context;
    private List<DownloadSubject> downloadEntities;
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    /**
     * 构造方法
     *
     * <p>设置内容数据、图片加载参数</p>
     *  @param context
     * @param downloadEntities
     */
    public SubjDownloadListAdapter(Context context, List<DownloadSubject> downloadEntities) {
        super();
        this.context = context;
        this.downloadEntities = downloadEntities;
        inflater = LayoutInflater.from(this.context);
        // Built once and reused for every row. Empty and failed URIs get fixed drawables, and
        // resetViewBeforeLoading clears a recycled ImageView so it does not show the previous
        // entry's icon while loading. RGB_565 uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return downloadEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return downloadEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order rather than identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means nothing can be recycled, so a row is inflated and its holder
        // attached. Otherwise the holder from the earlier inflate is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.litem_downloading, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(downloadEntities.get(position));
        return convertView;
    }

    /**
     * <h4>主题收藏下载Holder类</h4>
     *
     */
    private final class ViewHolder {
        private ImageView playImg;
        private ImageView iconImg;
        private TextView titleTv;
        private TextView infoTv;
        private TextView durationTv;
        private TextView progressTv;
        private ProgressBar progressBar;
        private ImageView downloadStateImg;
        private TextView downloadStateTv;

        /**
         * 构造方法
         *
         * @param v 切换项View
         */
        public ViewHolder(View v) {
            playImg = (ImageView) v.findViewById(R.id.litem_downloading_play_img);
            iconImg = (ImageView) v.findViewById(R.id.litem_downloading_icon_img);
            titleTv = (TextView) v.findViewById(R.id.litem_downloading_title_tv);
            infoTv = (TextView) v.findViewById(R.id.litem_downloading_info_tv);
            durationTv = (TextView) v.findViewById(R.id.litem_downloading_duration_tv);
            progressTv = (TextView) v.findViewById(R.id.litem_downloading_progress_tv);
            progressBar = (ProgressBar) v.findViewById(R.id.litem_downloading_progress_bar);
            downloadStateImg = (ImageView) v.findViewById(R.id.litem_downloading_state_img);
            downloadStateTv = (TextView) v.findViewById(R.id.litem_downloading_state_tv);
        }

        /**
         * <h4>更新View视图</h4>
         *
         * <p>根据下载主题的状态对进度条进行显示</p>
         * <p>根据下载主题的状态对下载主题的显示进行更新</p>
         *
         * @param entity 下载主题
         */
        public void update(DownloadSubject entity) {
            ImageLoader.getInstance().displayImage(entity.getSubject_icon(), iconImg, options);
            titleTv.setText(entity.getSubject_title());
            // The info line is the short-formatted add time, a literal listen marker, and the
            // listen count, joined into one string.
            infoTv.setText(StringUtils.formatDateShort(entity.getSubject_add_time()) + " 【听】" + entity.getSubject_listen());
            durationTv.setText(StringUtils.millis2Str(entity.getSubject_duration()));

            // Only PAUSE, WAITING and DOWNLOADING are matched. Any other state leaves the state
            // icon, label and progress visibility as the recycled row last had them.
            switch (entity.getState()) {
                case UpDownloadSubj.PAUSE: // 暂停
                    downloadStateImg.setImageResource(R.drawable.icon_download_pause);
                    downloadStateTv.setText(R.string.label_download_pause);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressTv.setVisibility(View.INVISIBLE);
                    break;
                case UpDownloadSubj.WAITING: // 等待
                    downloadStateImg.setImageResource(R.drawable.icon_download_waiting);
                    downloadStateTv.setText(R.string.label_download_waiting);
                    progressBar.setVisibility(View.INVISIBLE);
                    progressTv.setVisibility(View.INVISIBLE);
                    break;
                case UpDownloadSubj.DOWNLOADING: // 下载中
                    downloadStateImg.setImageResource(R.drawable.icon_download_1);
                    downloadStateTv.setText(R.string.label_downloading_2);
                    progressBar.setVisibility(View.VISIBLE);
                    progressTv.setVisibility(View.VISIBLE);
                    float curSize = entity.getCurrentSize();
                    float totalSize = entity.getTotalSize();
                    int progress;
                    // A total of 0 means the size is not known yet; a newly queued entry starts
                    // with both sizes at 0. Without this guard, 0/0 would give NaN and a nonzero/0
                    // would give Infinity before the int cast.
                    if (totalSize == 0) {
                        progress = 0;
                    } else {
                        // The int cast truncates the percentage, for example 1,000 of 3,000 bytes
                        // gives 33.33, which becomes 33.
                        progress = (int) (curSize / totalSize * 100);
                    }
                    // 字节转换为保留一位小数的MB
                    curSize = (float) (Math.round(curSize / 104857.6) / 10.0);
                    // Dividing by 104857.6, a tenth of 1,048,576, and then rounding gives tenths
                    // of a megabyte. For example, 2,621,440 bytes gives 25, and dividing by 10.0
                    // gives 2.5.
                    totalSize = (float) (Math.round(totalSize / 104857.6) / 10.0);
                    // With the sizes above and a 10,485,760-byte total, the label reads
                    // 2.5M/10.0M.
                    progressTv.setText(curSize + "M" + "/" + totalSize + "M");
                    progressBar.setProgress(progress);
                    break;
            }
        }
    }
}
