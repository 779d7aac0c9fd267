/*
 * Feeds an ExpandableListView from a list of CategoryNode groups, each holding its own list of
 * CategoryItem children. Group rows show the node title through SonHolder, and child rows show the
 * item title through GrandsonHolder. Each holder is stored as the row's tag when the row is
 * inflated and read back from the tag when the row is recycled. Group and child ids are plain
 * positions, so the adapter reports them as unstable.
 */
package com.renvono.upfm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.renvono.upfm.R;
import com.renvono.upfm.model.CategoryItem;
import com.renvono.upfm.model.CategoryNode;

import java.util.ArrayList;

public class MultiLevelListAdapter extends BaseExpandableListAdapter {

	/**
	 * Held by reference and not copied, so changes to this list show up on the next layout pass.
	 */
	private ArrayList<CategoryNode> groups;

	private Context context;

	public MultiLevelListAdapter(Context context,
			ArrayList<CategoryNode> groups) {
		this.context = context;
		this.groups = groups;

	}

	@Override
	public Object getChild(int father, int son) {
		// Calls getGrandsons() without a null check. The list only asks for children when
		// getChildrenCount is positive, and that count is 0 for a null list.
		return groups.get(father).getGrandsons().get(son);
	}

	@Override
	public long getChildId(int father, int son) {
		// The id is only the index within its group, so children of different groups share ids.
		// This is why hasStableIds returns false.
		return son;
	}

	@Override
	public View getChildView(int father, int son, boolean isLastChild,
			View view, ViewGroup parent) {

		GrandsonHolder grandsonHolder;
		// A null view means nothing can be recycled: inflate a new row and attach its holder as
		// the tag. A recycled view already carries a GrandsonHolder from an earlier call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.litem_multi_grandson, null);
			grandsonHolder = new GrandsonHolder(this, view);
			view.setTag(grandsonHolder);
		} else {
			grandsonHolder = (GrandsonHolder) view.getTag();
		}
		grandsonHolder.setTitle(groups.get(father).getGrandsons().get(son)
				.getTitle());

		return view;
	}

	@Override
	public int getChildrenCount(int father) {
		ArrayList<CategoryItem> grandsons = groups.get(father).getGrandsons();
		// A null grandson list counts as zero children, so the group can still be shown.
		return grandsons != null ? grandsons.size() : 0;
	}

	@Override
	public Object getGroup(int father) {
		return groups.get(father);
	}

	@Override
	public int getGroupCount() {
		// A null group list gives an empty list instead of throwing.
		return groups != null ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int father) {
		return father;
	}

	@Override
	public View getGroupView(int father, boolean isExpand, View view,
			ViewGroup parent) {
		SonHolder sonHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.litem_multi_son, null);
			sonHolder = new SonHolder(this, view);
			view.setTag(sonHolder);
		} else {
			sonHolder = (SonHolder) view.getTag();
		}

		sonHolder.setTitle(groups.get(father).getTitle());
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
