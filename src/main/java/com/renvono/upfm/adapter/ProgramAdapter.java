/*
 * Adapts a list of programs to a list view, one program per row, each bound by a ProgramViewHolder
 * stored in the row's tag. The holder reads the adapter's image options, context, listener and
 * showMoreButton flag while binding, so a change to these settings reaches only rows bound after
 * it.
 */
package com.renvono.upfm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvono.upfm.R;
import com.renvono.upfm.model.ProgramDetail;

import java.util.List;

public class ProgramAdapter extends BaseAdapter {

    /**
     * A row's more button calls this when showMoreButton is on; it may stay null, in which case
     * taps are ignored.
     */
    public ProgramActionListener listener;
    DisplayImageOptions imageOptions;
    Context context;

    private List<ProgramDetail> programs;
    private LayoutInflater inflater;
    
    /**
     * Off by default; a change reaches rows only as they are rebound, so the list needs a refresh
     * to show it.
     */
    boolean showMoreButton = false;

    public ProgramAdapter(Context context, List<ProgramDetail> programs) {
        this.context = context;
        this.programs = programs;
        this.inflater = LayoutInflater.from(this.context);

        // Covers show a small default while loading or for empty URIs, are cached in memory and on
        // disk, and fade in over 300 ms.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cover_default_small)
                .showImageForEmptyUri(R.drawable.cover_default_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .build();
    }

    public void setListener(ProgramActionListener listener) {
        this.listener = listener;
    }
    
    public void setShowMoreButton(boolean show) {
        this.showMoreButton = show;
    }

    @Override
    public int getCount() {
        return programs.size();
    }

    @Override
    public Object getItem(int position) {
        return programs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ProgramViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.litem_program, null);
            holder = new ProgramViewHolder(this, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ProgramViewHolder) view.getTag();
        }

        holder.bind(programs.get(position));
        return view;
    }

}
