/*
 * Makes the Enter key in the search field act like a tap on the search button.
 */
package com.renvono.upfm.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchEnterKeyListener implements View.OnKeyListener {
    final SearchAct activity;

    SearchEnterKeyListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacting only to ACTION_DOWN runs one search per press; returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_ENTER)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.onClick(activity.searchButton);
            return true;
        } else
            return false;
    }
}
