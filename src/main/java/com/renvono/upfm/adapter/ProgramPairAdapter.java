/*
 * Lays out a list of programs two per row: row i shows programs 2i and 2i+1, and a trailing odd
 * program gets a row to itself. Each row is bound by a ProgramPairViewHolder kept in the row's
 * tag, which reads the adapter's image options and localized labels. Taps on a cover come back to
 * openProgram.
 */
package com.renvono.upfm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvono.upfm.R;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.model.ProgramDetail;

import java.util.List;

public class ProgramPairAdapter extends BaseAdapter {

    final DisplayImageOptions imageOptions;

    private final List<ProgramDetail> programs;
    private final LayoutInflater inflater;
    private final Context context;

    final String presenterLabel;
    final String programNameLabel;
    final String listenLabel;

    public ProgramPairAdapter(Context context, List<ProgramDetail> programs) {
        this.programs = programs;

        this.context = context;
        inflater = LayoutInflater.from(this.context);

        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.cover_default_small)
                .showImageForEmptyUri(R.drawable.cover_default_small)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();

        Resources res = context.getResources();
        // Labels are loaded once here, and the holder puts them in front of the values.
        presenterLabel = res.getString(R.string.program_dtl_presenter);
        programNameLabel = res.getString(R.string.program_dtl_program_name);
        listenLabel = res.getString(R.string.program_dtl_listen);
    }

    /**
     * Starts the program detail screen with the id under the PROGRAM_ID extra.
     */
    final void openProgram(long programId) {
        Intent intent = new Intent(context, ProgramDtlAct.class);
        intent.putExtra("PROGRAM_ID", programId);
        context.startActivity(intent);
    }

    @Override
    public int getCount() {
        // The row count is the list size halved and rounded up: 5 programs give 2 + 1 = 3 rows,
        // and 4 give 2.
        return programs.size() / 2 + programs.size() % 2;
    }

    @Override
    public Object getItem(int i) {
        // No single item backs a row, so null is returned.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View view, ViewGroup viewGroup) {
        ProgramPairViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.litem_progdtl_same, null);
            holder = new ProgramPairViewHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (ProgramPairViewHolder) view.getTag();
        }

        // A row is single when its right index falls off the end: with 5 programs, row 2 has index
        // 5 >= 5 and shows only program 4.
        if (position * 2 + 1 >= programs.size()) {
            holder.bindSingle(programs.get(position * 2));
        } else {
            holder.bindPair(programs.get(position * 2),
                    programs.get(position * 2 + 1));
        }

        return view;
    }

}
