/*
 * Handles taps on a group in the selection list. A group with no children, whether null or empty,
 * is returned as the "result" extra with RESULT_OK and closes the screen. A group with children is
 * left to the list view.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.renvono.upfm.model.CategoryItem;

import java.util.ArrayList;

class SelectUserGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SelectUserInfoAct activity;

    SelectUserGroupClickListener(SelectUserInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        ArrayList<CategoryItem> grandsons = activity.items
                .get(groupPosition).getGrandsons();
        // A group without children is itself the selected result
        if (grandsons == null || grandsons.size() <= 0) {
            activity.intent.putExtra("result",
                    activity.items.get(groupPosition).getTitle());
            activity.setResult(Activity.RESULT_OK, activity.intent);
            activity.finish();
        }
        // Returning false lets the list view handle the click normally, which expands or collapses
        // groups that have children.
        return false;
    }
}
