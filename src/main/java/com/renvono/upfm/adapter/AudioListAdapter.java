/*
 * Feeds a list of audio entries to a list view, one row per entry. It recycles row views and hands
 * all field binding to the AudioViewHolder kept in each row's tag.
 */
package com.renvono.upfm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvono.upfm.R;
import com.renvono.upfm.model.AudioFile;

import java.util.List;

public class AudioListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept as given, so the caller's changes show once the list view
     * refreshes.
     */
    private List<AudioFile> audios;

    public AudioListAdapter(Context context, List<AudioFile> audios) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.audios = audios;
    }

    @Override
    public int getCount() {
        return audios.size();
    }

    @Override
    public Object getItem(int position) {
        return audios.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids shift when entries are added or removed.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AudioViewHolder holder;

        // Fresh rows get a holder stored as the tag; recycled rows reuse it and skip the view
        // lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.litem_select_audio, null);
            holder = new AudioViewHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AudioViewHolder) view.getTag();
        }

        holder.bind(audios.get(position));

        return view;
    }

}
