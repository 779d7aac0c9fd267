/*
 * Tests the list of users who praised subject 1. It waits for three praisers, taps the row at
 * position 1, and checks that user 10002's home page is requested. It then pulls for more and
 * checks that the no-more-data toast appears while the count stays at three.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PraiseUserActTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void praisersListedNewestFirstAndOpenTheirPages() {
        Host.login("阿木", "12345678");
        Activity page = Host.start(new Intent(app, PraiseUserAct.class).putExtra("subj_id", 1L).putExtra("subj_title", "清晨音乐台 第1期"));
        // Taps and counts go to the inner ListView; the pull below goes to the pull-to-refresh
        // wrapper itself.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.act_praise_user_lv)).getRefreshableView();
        assertTrue(Host.until(() -> list.getCount() == 3, 5000));
        Host.tapItem(list, 1);
        Intent user = shadowOf(app).getNextStartedActivity();
        assertEquals(UserHomePage.class.getName(), user.getComponent().getClassName());
        assertEquals("10002", user.getStringExtra("user_id"));

        // The -300 pull asks for another page; since all three praisers are already loaded, the
        // screen only reports that there is no more data.
        Host.pull(page.findViewById(R.id.act_praise_user_lv), -300);
        assertTrue(Host.until(() -> page.getString(R.string.hint_no_more_data).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(3, list.getCount());
    }
}
