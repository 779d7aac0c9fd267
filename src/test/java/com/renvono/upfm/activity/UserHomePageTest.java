/*
 * Checks a user's home page and the list of programs that user subscribes to. Every test logs in
 * as the same listener first. The home page takes the user as a user_id string extra, while the
 * subscription list takes it as an id extra, and each list counts one leading row ahead of its
 * programs. Taps that open another screen are read from the application shadow one intent at a
 * time.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.stream.LongStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserHomePageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.backend();
        Host.login("阿木", "12345678");
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void userPageShowsProfileChannelAndSubscriptions() {
        Activity page = Host.start(new Intent(app, UserHomePage.class).putExtra("user_id", "10002"));
        assertTrue(Host.until(() -> "夜话".equals(text(page, R.id.act_user_home_page_username_tv)), 5000));
        // Channel and subscription counts are shown as a number followed by a word, here 9 and 1.
        assertEquals("9个主题", text(page, R.id.act_user_home_page_channel_dtl_tv));
        assertEquals("1个订阅", text(page, R.id.act_user_home_page_subscribe_dtl_tv));
        page.findViewById(R.id.act_user_home_page_channel_btn_rl).performClick();
        // The channel row opens that user's program, id 6.
        assertEquals(6L, shadowOf(app).getNextStartedActivity().getLongExtra("PROGRAM_ID", 0));

        page.findViewById(R.id.act_user_home_page_subscribe_btn_rl).performClick();
        Activity subscribed = Host.next(1000);
        // Unlike the channel row, the subscribe row is followed into the started screen.
        assertEquals(OtherSubscribedAct.class, subscribed.getClass());
        ListView list = ((PullToRefreshListView) subscribed.findViewById(R.id.act_other_subscribed_lv)).getRefreshableView();
        // Two rows are the leading row plus the one subscription counted on the home page.
        assertTrue(Host.until(() -> list.getCount() == 2, 5000));
        Host.tapItem(list, 1);
        assertEquals(1L, shadowOf(app).getNextStartedActivity().getLongExtra("PROGRAM_ID", 0));
    }

    @Test
    public void pullingDownAFullPageOfSubscriptionsShowsItOnce() {
        ProgramManager programs = ProgramManager.getInstance();
        for (long id = 1; id <= 10; id++) {
            ProgramDetail program = new ProgramDetail();
            program.setProgram_id(id);
            // Each orderProgram call subscribes to one program id, 1 to 10 in turn.
            programs.orderProgram(program, 1);
        }
        // All ten subscriptions must be confirmed before the list is opened, or it could load
        // fewer.
        assertTrue(Host.until(() -> LongStream.rangeClosed(1, 10).allMatch(programs::isSubscribed), 5000));
        Activity subscribed = Host.start(new Intent(app, OtherSubscribedAct.class).putExtra("id", "10004"));
        ListView list = ((PullToRefreshListView) subscribed.findViewById(R.id.act_other_subscribed_lv)).getRefreshableView();
        // Eleven rows are ten programs plus the leading row, so one page here holds all ten.
        assertTrue(Host.until(() -> list.getCount() == 11, 5000));
        Host.pull(subscribed.findViewById(R.id.act_other_subscribed_lv), 300);
        Host.run(2000);
        // A pull-down reloads the first page; the count staying at 11, not 21, shows the rows are
        // replaced, not added again.
        assertEquals(11, list.getCount());
    }

    @Test
    public void userWithoutChannelOpensNothingAndMissingUserIsReported() {
        Activity fan = Host.start(new Intent(app, UserHomePage.class).putExtra("user_id", "10005"));
        assertTrue(Host.until(() -> "听众小王".equals(text(fan, R.id.act_user_home_page_username_tv)), 5000));
        fan.findViewById(R.id.act_user_home_page_channel_btn_rl).performClick();
        // User 10005 has no channel, so tapping the channel row starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // No user_id extra is given, which the page answers with a dialog rather than a profile.
        Activity nobody = Host.start(new Intent(app, UserHomePage.class));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(nobody.getString(R.string.user_home_page_ques_no_user), shadowOf(dialog).getMessage().toString());
    }
}
