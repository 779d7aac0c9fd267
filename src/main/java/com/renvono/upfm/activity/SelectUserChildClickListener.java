/*
 * Returns the tapped child item's title as the "result" extra with RESULT_OK, then closes the
 * selection screen.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

class SelectUserChildClickListener implements ExpandableListView.OnChildClickListener {
    final SelectUserInfoAct activity;

    SelectUserChildClickListener(SelectUserInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // The child is looked up by group and child position in the activity's items, so those
        // lists must match what the list view shows.
        activity.intent.putExtra("result",
                activity.items.get(groupPosition).getGrandsons()
                        .get(childPosition).getTitle());
        activity.setResult(Activity.RESULT_OK, activity.intent);
        activity.finish();
        return false;
    }
}
