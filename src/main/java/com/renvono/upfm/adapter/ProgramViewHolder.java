/*
 * Caches the views of one program row and binds a ProgramDetail to them: title, program name,
 * presenter, and a detail line with subject count and listens. It also sets up an optional more
 * button and loads the cover image through the adapter's options.
 */
package com.renvono.upfm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvono.upfm.R;
import com.renvono.upfm.model.ProgramDetail;

final class ProgramViewHolder {

	final ProgramAdapter adapter;

	private ImageView cover, moreButton;
	private TextView titleView, fmNameView, presenterView, detailView;

	public ProgramViewHolder(ProgramAdapter adapter, View view) {
		this.adapter = adapter;
		cover = (ImageView) view.findViewById(R.id.litem_program_img);
		titleView = (TextView) view.findViewById(R.id.litem_program_title_tv);
		fmNameView = (TextView) view.findViewById(R.id.litem_program_fm_name_tv);
		presenterView = (TextView) view.findViewById(R.id.litem_program_present_name_tv);
		detailView = (TextView) view.findViewById(R.id.litem_program_dtl_tv);

		moreButton = (ImageView) view.findViewById(R.id.litem_program_more_btn_img);
	}

	public void bind(ProgramDetail item) {
		MoreButtonClickListener moreBtnListener = new MoreButtonClickListener(this, item);

		titleView.setText(item.getSubject_title());
		fmNameView.setText(item.getProgram_name());
		// Label strings are read from resources on each bind.
		presenterView.setText(adapter.context.getString(R.string.program_dtl_presenter) + item.getUser_name());

		// Spaces separate labels and values: count 3 and listens 40 give <label> 3 | <label> 40.
		String detailString = adapter.context.getString(R.string.program_dtl_program_name)
				+ " " + item.getSubject_count() + " | "
				+ adapter.context.getString(R.string.program_dtl_listen) + " "
				+ item.getProgram_listens();
		detailView.setText(detailString);
		
		// When the button is hidden its listener is cleared too, so a recycled row never reports a
		// stale item.
		if ( this.adapter.showMoreButton )  {
		    moreButton.setVisibility(View.VISIBLE);
	        moreButton.setOnClickListener(moreBtnListener);
		} else {
		    moreButton.setVisibility(View.GONE);
		    moreButton.setOnClickListener(null);
		}
		
		ImageLoader.getInstance().displayImage(item.getProgram_icon(), cover, adapter.imageOptions);
	}

}
