/*
 * Binds a list of FmInfo items to rows that show each item's title and a checkbox mirroring its
 * selected flag. getView inflates a row only when the list offers no recycled view, keeps the
 * looked-up child views in a ViewHolder stored as the row's tag, and then refreshes that holder
 * from the item at the requested position.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.model.FmInfo;

import java.util.List;

/**
 * Shows each FmInfo as a title plus a checkbox. The list is held, not copied, so changes to
 * it appear after notifyDataSetChanged.
 */
public class FmInfoListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FmInfo> fmInfos;
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param data
	 */
	public FmInfoListAdapter(Context context, List<FmInfo> data) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		fmInfos = data;
	}
	@Override
	public int getCount() {
		
		return fmInfos.size();
	}

	@Override
	public Object getItem(int pos) {
		
		return fmInfos.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int pos, View v, ViewGroup arg2) {
		ViewHolder holder = null;
		// A recycled row already carries its holder as a tag, so findViewById runs once per
		// inflated row, not once per bind.
		if (v == null) {
			v = inflater.inflate(R.layout.litem_fm_info, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.update(fmInfos.get(pos));
		return v;
	}

	/**
	 * 普通电台列表内容Holder
	 * 
	 */
	private final class ViewHolder {
		
		private TextView titleTv;
		private CheckBox selectCb;
		
		private ViewHolder(View view) {
			titleTv = (TextView) view.findViewById(R.id.litem_fm_info_title_tv);
			selectCb = (CheckBox) view.findViewById(R.id.litem_fm_info_cb);
		}

		private void update(FmInfo fmInfo) {
			titleTv.setText(fmInfo.getTitle());
			// The adapter sets no listener on the checkbox, so tapping it does not change the
			// FmInfo's selected flag.
			selectCb.setChecked(fmInfo.isSelected());
		}

	}
}
