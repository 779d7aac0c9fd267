/*
 * Lists the .mp3 files found in the recorder directory and keeps their absolute paths in files.
 * The constructor scans the directory once, and refresh rescans it and redraws. The caller marks
 * one file as playing with setPlayingPath and reports its playback time with setPlayingPosition,
 * which stores that time as mm:ss text in playingTime. LocalRecordViewHolder and
 * LocalRecordClickListener read files, playingPath, playingTime and listener directly.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvono.upfm.R;
import com.renvono.upfm.util.storage2.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalRecordAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Package-visible so the holder and the click listener can look up a path by row position.
     */
    final List<String> files;
    private int playingPosition;
    String playingPath;
    String playingTime;

    LocalRecordListener listener;

    public LocalRecordAdapter(final Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        files = new ArrayList<>();
        loadFiles();
    }

    /**
     * Converts milliseconds to zero-padded mm:ss text. For example, 125000 becomes 125 s, which
     * shows as "02:05". Minutes are not capped at 59, so 3,700,000 shows as "61:40".
     */
    private String formatTime(int duration) {
        duration = duration / 1000;
        String minutes = duration/60 > 9 ? String.valueOf(duration/60) :
                "0" + String.valueOf(duration/60);
        String seconds = duration%60 > 9 ? String.valueOf(duration%60) :
                "0" + String.valueOf(duration%60);
        return minutes + ":" + seconds;
    }

    private void loadFiles() {
        String recordDirPath = StoragePaths.getInstance().recorderDir(context);
        // File.listFiles gives no guaranteed order, and the list is not sorted afterwards.
        File[] recordFiles = new File(recordDirPath).listFiles();
        // listFiles returns null when the directory is missing or cannot be read, and in that case
        // the previous list is kept rather than cleared.
        if (recordFiles != null) {
            files.clear();
            for (File file : recordFiles) {
                // The suffix check is case-sensitive, so a file ending in ".MP3" is left out.
                if (!file.getName().endsWith(".mp3"))
                    continue;

                files.add(file.getAbsolutePath());
            }
        }
    }


    public String getPlayingPath() {
        return playingPath;
    }

    public void setPlayingPath(String playingPath) {
        this.playingPath = playingPath;
    }

    /**
     * formatTime treats this value as milliseconds. Call this again on each tick, because
     * playingTime is formatted only here.
     */
    public void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
        this.playingTime = formatTime(this.playingPosition);
    }

    public void setListener(LocalRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Rescans the directory before notifying, so getCount and getView see the new list on the
     * redraw.
     */
    public void refresh() {
        loadFiles();
        notifyDataSetChanged();
    }


    // Overrides
    //////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalRecordViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_local_record, null);
            holder = new LocalRecordViewHolder(this, convertView);
            convertView.setTag(holder);
        } else
            holder = (LocalRecordViewHolder) convertView.getTag();

        // The holder gets the position, not the path, and reads the path from files itself.
        holder.bind(position);
        return convertView;
    }
    ///////////////////////////////

}
