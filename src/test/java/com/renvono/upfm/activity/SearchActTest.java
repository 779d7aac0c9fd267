/*
 * Robolectric tests for program search, run as a logged-in listener. type() puts a keyword in the
 * top-bar field and sends an Enter key press, and results is the inner ListView of the
 * pull-to-refresh list. The first test covers the results, tapping a row, paging with a pull and a
 * new keyword. The second forces the next request to fail by pointing the upfm.host property at a
 * dead address, then restores it.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity search;
    private ListView results;

    @Before
    public void setUp() {
        Host.backend();
        Host.login("听众小王", "12345678");
        search = Host.start(new Intent(app, SearchAct.class));
        // getRefreshableView gives the plain ListView inside the pull-to-refresh wrapper; counts
        // and taps go to it.
        results = ((PullToRefreshListView) search.findViewById(R.id.act_search_program_lv)).getRefreshableView();
    }

    private void type(String keyword) {
        EditText input = search.findViewById(R.id.act_search_topbar_content_et);
        input.setText(keyword);
        // The field gets focus and then a full down/up Enter pair, as a hardware keyboard sends
        // it; the search is started by that key.
        input.requestFocus();
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void typedKeywordListsProgramsAndPagesOn() {
        type("陪你度过每一天");
        // Host.until polls the condition for up to 5000 ms and returns whether it came true.
        assertTrue(Host.until(() -> results.getCount() == 13, 5000));
        assertEquals(View.GONE, search.findViewById(R.id.act_search_no_data_tv).getVisibility());
        // Row 1 must open ProgramDtlAct with PROGRAM_ID 12.
        Host.tapItem(results, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgramDtlAct.class.getName(), open.getComponent().getClassName());
        assertEquals(12L, open.getLongExtra("PROGRAM_ID", 0));

        // A -300 pull goes past the end of the list. The backend has nothing more, so a "no more
        // data" toast appears and the count stays at 13.
        Host.pull(search.findViewById(R.id.act_search_program_lv), -300);
        assertTrue(Host.until(() -> search.getString(R.string.hint_no_more_data).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(13, results.getCount());

        // A new keyword replaces the list rather than adding to it: 13 rows become 2.
        type("音乐");
        assertTrue(Host.until(() -> results.getCount() == 2, 5000));
    }

    @Test
    public void failedSearchClearsResultsAndSaysNetworkIsDown() {
        type("音乐");
        assertTrue(Host.until(() -> results.getCount() == 2, 5000));
        // The host is saved, then pointed at local port 9, where the next request fails to
        // connect. The finally block puts the old value back even if the wait fails.
        String host = System.getProperty("upfm.host");
        System.setProperty("upfm.host", "http://127.0.0.1:9");
        try {
            Host.pull(search.findViewById(R.id.act_search_program_lv), -300);
            assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        } finally {
            System.setProperty("upfm.host", host);
        }
        assertEquals(search.getString(R.string.hint_error_net_unavailable),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the failure the adapter count drops to 1, and the no-data text is shown.
        assertEquals(1, results.getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.act_search_no_data_tv).getVisibility());
    }
}
