/*
 * Caches one local-record row's views and fills them from the file path at a given position in the
 * adapter's files. bind attaches a single click listener to both the row and the more image, then
 * shows the file's name and modification date. Only the path equal to adapter.playingPath shows
 * the pause icon and the current playing time.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.util.StringUtils;

import java.io.File;

final class LocalRecordViewHolder {
    final LocalRecordAdapter adapter;

    // View Members
    //////////////////////////////////////////////////////////////////////////////////////////////////
    private TableRow rowLayout;
    private TextView timeText;
    private ImageView iconImg;
    private ImageView moreImg;
    private TextView nameText;
    private TextView dateText;
    //////////////////////////////////////////////////////////////////////////////////////////////////


    LocalRecordViewHolder(LocalRecordAdapter adapter, View view) {
        this.adapter = adapter;

        rowLayout = (TableRow) view.findViewById(R.id.item_local_record_tr);
        timeText = (TextView) view.findViewById(R.id.item_local_record_time_tv);
        iconImg = (ImageView) view.findViewById(R.id.item_local_record_img);
        moreImg = (ImageView) view.findViewById(R.id.item_local_record_more);
        nameText = (TextView) view.findViewById(R.id.item_local_record_tv1);
        dateText = (TextView) view.findViewById(R.id.item_local_record_tv2);
    }

    /**
     * The listeners are set before the file check, so a row stays clickable even when its file has
     * vanished.
     */
    final void bind(int position) {
        final LocalRecordClickListener clickListener = new LocalRecordClickListener(this, position);
        rowLayout.setOnClickListener(clickListener);
        moreImg.setOnClickListener(clickListener);

        String filePath = adapter.files.get(position);
        File file = new File(filePath);
        // If the file was deleted after the scan, the name, date, icon and time keep what the
        // recycled row showed before.
        if (file.exists()) {
            String name = file.getName();
            // Rows that are not playing show a fixed "00:00" rather than the file's length.
            String time = "00:00";
            // lastModified is in milliseconds, and dividing by 1000 passes seconds to formatDate.
            String date = StringUtils.formatDate(file.lastModified()/1000, "yyyy-MM-dd");

            nameText.setText(name);
            dateText.setText(date);

            // equals is called on the non-null filePath, so a null playingPath simply means no row
            // matches.
            if (filePath.equals(adapter.playingPath)) {
                iconImg.setImageResource(R.drawable.audio_pause);
                timeText.setText(adapter.playingTime);
            } else {
                iconImg.setImageResource(R.drawable.audio_play);
                timeText.setText(time);
            }
        }
    }
}
