/*
 * Tests the subscriptions tab, the first bottom-bar tab of MainAct. For a logged-in user the list
 * loads from the backend and a row opens its program. The more menu's delete removes a
 * subscription from the list at once, and from ProgramManager once its request completes. A guest
 * sees a login tip instead, and no subscriptions are loaded.
 */
package com.renvono.upfm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscribedFragTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.backend();
    }

    private Activity openTab() {
        Activity main = Host.start(new Intent(app, MainAct.class));
        // 300 ms of looper time let the tab switch before the list is read.
        main.findViewById(R.id.view_bottom_bar_tab_1_rl).performClick();
        Host.run(300);
        return main;
    }

    @Test
    public void subscriptionsLoadThenOneIsDroppedFromTheMoreMenu() {
        Host.login("听众小王", "12345678");
        Activity main = openTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.frag_subscribed_content_lv)).getRefreshableView();
        // getCount includes any header and footer views, so the later drop from 4 to 3 means one
        // program row was removed.
        assertTrue(Host.until(() -> list.getCount() == 4, 5000));
        assertEquals(View.GONE, main.findViewById(R.id.frag_subscribed_list_empty_tv).getVisibility());
        Host.tapItem(list, 1);
        // Host.tapItem scrolls position 1 into view and clicks it, and that row is program 7.
        assertEquals(7L, shadowOf(app).getNextStartedActivity().getLongExtra("PROGRAM_ID", 0));
        assertTrue(ProgramManager.getInstance().isSubscribed(7));   // the first page is kept locally

        Host.row(list, 1).findViewById(R.id.litem_program_more_btn_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_subj_more_delete_btn).performClick();
        // The row disappears at once on the click, before the server has answered.
        assertEquals(3, list.getCount());
        assertTrue(Host.until(() -> !ProgramManager.getInstance().isSubscribed(7), 5000));
        // After ProgramManager drops program 7, the list still shows 3, so nothing reloaded the
        // dropped program.
        assertEquals(3, list.getCount());
    }

    @Test
    public void guestSeesLoginTip() {
        UserApi.getInstance().setUserId("anonymous");
        Activity main = openTab();
        View tip = main.findViewById(R.id.frag_subscribed_login_btntv);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.hint_anonymous_login_for_more_function), shadowOf(dialog).getMessage().toString());
        // until returns false only if the subscribed set stayed empty for the whole half second.
        assertFalse(Host.until(() -> ProgramManager.getInstance().getSubscribedPrograms().size() > 0, 500));
    }
}
