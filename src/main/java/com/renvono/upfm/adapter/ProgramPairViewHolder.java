/*
 * Caches the left and right halves of a two-program row and fills them. bindPair fills both halves
 * and makes the right half visible; bindSingle fills only the left half and hides the right. Each
 * half shows a cover, a name, a presenter line and a detail line of subject count and listens, and
 * tapping a cover opens that program through the adapter.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvono.upfm.R;
import com.renvono.upfm.model.ProgramDetail;

final class ProgramPairViewHolder {

    final ProgramPairAdapter adapter;

    private ImageView icon0, icon1;
    private TextView title0, title1, name0, name1, detail0, detail1;

    public ProgramPairViewHolder(ProgramPairAdapter adapter, View view) {
        this.adapter = adapter;

        icon0 = (ImageView) view.findViewById(R.id.litem_progdtl_same_0_img);
        icon1 = (ImageView) view.findViewById(R.id.litem_progdtl_same_1_img);
        title0 = (TextView) view.findViewById(R.id.litem_progdtl_same_0_title_tv);
        title1 = (TextView) view.findViewById(R.id.litem_progdtl_same_1_title_tv);
        name0 = (TextView) view.findViewById(R.id.litem_progdtl_same_0_name_tv);
        name1 = (TextView) view.findViewById(R.id.litem_progdtl_same_1_name_tv);
        detail0 = (TextView) view.findViewById(R.id.litem_progdtl_same_0_detail_tv);
        detail1 = (TextView) view.findViewById(R.id.litem_progdtl_same_1_detail_tv);
    }

    public void bindPair(ProgramDetail leftItem, ProgramDetail rightItem) {
        // The right half is made visible again because a recycled row may have been bound single,
        // which hides it.
        icon1.setVisibility(View.VISIBLE);
        title1.setVisibility(View.VISIBLE);
        name1.setVisibility(View.VISIBLE);
        detail1.setVisibility(View.VISIBLE);

        ImageLoader.getInstance().displayImage(leftItem.getProgram_icon(), icon0,
                adapter.imageOptions);
        ImageLoader.getInstance().displayImage(rightItem.getProgram_icon(), icon1,
                adapter.imageOptions);
        title0.setText(leftItem.getProgram_name());
        title1.setText(rightItem.getProgram_name());
        name0.setText(adapter.presenterLabel + leftItem.getUser_name());
        name1.setText(adapter.presenterLabel + rightItem.getUser_name());
        // The detail line is built as program label, subject count, " | ", listen label, listen
        // count; with counts 3 and 40 it reads <label>3 | <label>40.
        String detail0Str = adapter.programNameLabel
                + leftItem.getSubject_count()
                + " | " + adapter.listenLabel
                + leftItem.getProgram_listens();
        String detail1Str = adapter.programNameLabel
                + rightItem.getSubject_count()
                + " | " + adapter.listenLabel
                + rightItem.getProgram_listens();
        detail0.setText(detail0Str);
        detail1.setText(detail1Str);
        // Listeners are replaced on each bind, so recycled rows open their current programs.
        icon0.setOnClickListener(new LeftProgramClickListener(this, leftItem));
        icon1.setOnClickListener(new RightProgramClickListener(this, rightItem));
    }

    public void bindSingle(ProgramDetail item) {
        // Only the left half is filled; the right half keeps its old content but is hidden below.
        ImageLoader.getInstance().displayImage(item.getProgram_icon(), icon0, adapter.imageOptions);
        title0.setText(item.getProgram_name());
        name0.setText(adapter.presenterLabel + item.getUser_name());
        String detailStr = adapter.programNameLabel + item.getSubject_count()
                + " | " + adapter.listenLabel + item.getProgram_listens();
        detail0.setText(detailStr);

        // Invisible, not gone, so the right half keeps its space in the layout.
        icon1.setVisibility(View.INVISIBLE);
        title1.setVisibility(View.INVISIBLE);
        name1.setVisibility(View.INVISIBLE);
        detail1.setVisibility(View.INVISIBLE);

        icon0.setOnClickListener(new SingleProgramClickListener(this, item));
    }

}
