/*
 * Caches the views of one downloading row and fills them from a DownloadSubject. bind loads the
 * icon with the adapter's image options, then shows the title and the add time. It then sets the
 * state icon, label and progress from the item's state. Only the DOWNLOADING state shows the
 * progress bar and the size text.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvono.upfm.R;
import com.renvono.upfm.entity.UpDownloadSubj;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.util.StringUtils;

/**
 * Package-private, and created only by DownloadingAdapter.getView, which reads moreImg to attach
 * its click listener.
 */
final class DownloadingViewHolder {
    final DownloadingAdapter adapter;

    // View Members
    //////////////////////////////////////////////////////////////////////////////////////////////////
    ImageView moreImg;
    private ImageView iconImg;
    private TextView titleText;
    private TextView durationText;
    private TextView progressText;
    private ProgressBar progressBar;
    private ImageView stateImg;
    private TextView stateText;
    //////////////////////////////////////////////////////////////////////////////////////////////////


    public DownloadingViewHolder(final DownloadingAdapter adapter, View view) {
        this.adapter = adapter;

        moreImg = (ImageView) view.findViewById(R.id.litem_downloading_more_img);
        iconImg = (ImageView) view.findViewById(R.id.litem_downloading_icon_img);
        titleText = (TextView) view.findViewById(R.id.litem_downloading_title_tv);
        durationText = (TextView) view.findViewById(R.id.litem_downloading_duration_tv);
        progressText = (TextView) view.findViewById(R.id.litem_downloading_progress_tv);
        progressBar = (ProgressBar) view.findViewById(R.id.litem_downloading_progress_bar);
        stateImg = (ImageView) view.findViewById(R.id.litem_downloading_state_img);
        stateText = (TextView) view.findViewById(R.id.litem_downloading_state_tv);
    }

    /**
     * A state that matches none of the three cases sets nothing, so the state views keep whatever
     * the recycled row showed before.
     */
    public void bind(DownloadSubject item) {
        ImageLoader.getInstance().displayImage(item.getSubject_icon(), iconImg, adapter.imageOptions);

        titleText.setText(item.getSubject_title());
        // "HH" is the 24-hour clock, so afternoon times differ from morning ones.
        durationText.setText(StringUtils.formatDate(item.getSubject_add_time(), "HH:mm  yyyy-MM-dd"));

        switch (item.getState()) {
            // PAUSE and WAITING hide the bar and text with INVISIBLE rather than GONE, so the row
            // keeps its height.
            case UpDownloadSubj.PAUSE:
                stateImg.setImageResource(R.drawable.icon_download_pause);
                stateText.setText(R.string.label_download_pause);
                progressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);
                break;

            case UpDownloadSubj.WAITING:
                stateImg.setImageResource(R.drawable.icon_download_waiting);
                stateText.setText(R.string.label_download_waiting);
                progressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);
                break;

            case UpDownloadSubj.DOWNLOADING:
                stateImg.setImageResource(R.drawable.icon_download_1);
                stateText.setText(R.string.label_downloading_2);
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);

                // The sizes are widened to float so the ratio below keeps its fraction. For
                // example, 5,242,880 of 10,485,760 bytes gives 0.5, which becomes 50.
                float currentSize = item.getCurrentSize();
                float totalSize = item.getTotalSize();

                int progress = 0;
                // A zero total is what SubjectViewHolder sets on a newly queued item. Here it
                // leaves progress at 0 instead of computing an infinite or NaN ratio.
                if (totalSize != 0)
                    progress = 	(int) (currentSize/totalSize * 100);

                // bytes to megabytes, one decimal place
                currentSize = (float) (Math.round(currentSize/(1024*1024/10.0))/10.0);
                // The size is divided by 104,857.6 to count tenths of a megabyte, rounded, then
                // divided by 10. For example, 1,500,000 bytes gives 14.3, which rounds to 14 and
                // shows as 1.4.
                totalSize = (float) (Math.round(totalSize/(1024*1024/10.0))/10.0);

                // Float concatenation prints one decimal for these values, for example
                // "5.0M/10.0M".
                progressText.setText(currentSize + "M" + "/" + totalSize + "M");
                // progress is a whole percentage from the ratio above, truncated, so 99.9 percent
                // shows as 99.
                progressBar.setProgress(progress);
                break;
        }
    }




}
