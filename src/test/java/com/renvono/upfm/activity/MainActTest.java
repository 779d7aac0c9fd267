/*
 * Robolectric tests of the main screen, clicking its bottom tabs and top bar. A logged-in user
 * opens search and settings, and after leaving discovery and pressing back, the discovery lists
 * must show their rows again. The playing indicator in the top bar must open the subject started
 * from a program page, and a guest on the my tab gets a login prompt. topBar limits view lookups
 * to the act_main_topbar container.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.backend();
    }

    private static View topBar(Activity main, int id) {
        // Searching inside act_main_topbar rather than the whole window returns the top bar's own
        // view for ids such as view_top_bar_left_btn.
        return main.findViewById(R.id.act_main_topbar).findViewById(id);
    }

    @Test
    public void userOpensSearchSettingsAndTabs() {
        Host.login("晓声", "12345678");
        Activity main = Host.start(new Intent(app, MainAct.class));
        assertNotNull(main.findViewById(R.id.frag_discovery_viewpager));

        topBar(main, R.id.view_top_bar_search_rl).performClick();
        assertEquals(SearchAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Tab 4 shows the my page, so its scroll view becomes visible; on that tab the left top
        // bar button opens settings.
        main.findViewById(R.id.view_bottom_bar_tab_4_rl).performClick();
        Host.run(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_my_scrollview).getVisibility());
        topBar(main, R.id.view_top_bar_left_btn).performClick();
        assertEquals(SettingAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.view_bottom_bar_tab_1_rl).performClick();
        Host.run(300);
        PullToRefreshListView subscribed = main.findViewById(R.id.frag_subscribed_content_lv);
        assertNotNull(subscribed);
    }

    @Test
    public void discoveryShowsAgainAfterTabSwitch() {
        Host.login("晓声", "12345678");
        // Built with ActivityController instead of Host.start, so the test can take the activity
        // through pause, stop and destroy at the end.
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class, new Intent(app, MainAct.class)).setup();
        Activity main = controller.get();
        main.findViewById(R.id.view_bottom_bar_tab_4_rl).performClick();
        Host.run(300);
        main.findViewById(R.id.view_bottom_bar_tab_0_rl).performClick();
        Host.run(300);
        main.findViewById(R.id.view_bottom_bar_tab_1_rl).performClick();
        Host.run(300);
        // onKeyDown is called directly after moving from tab 4 to tab 0 and then to tab 1. After
        // it, discovery's hot list must be shown again with 12 rows.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.run(300);
        ListView hot = ((PullToRefreshListView) main.findViewById(R.id.frag_prog_hot_lv)).getRefreshableView();
        // Host.until polls the condition for up to 5000 ms, because the rows arrive from the
        // backend after the tab is shown.
        assertTrue(Host.until(() -> hot.getCount() == 12 && hot.isShown(), 5000));
        main.findViewById(R.id.frag_discovery_top_newest_tv).performClick();
        ListView newest = ((PullToRefreshListView) main.findViewById(R.id.frag_prog_newest_lv)).getRefreshableView();
        // The newest page of discovery is expected to hold 11 rows once its tab is tapped.
        assertTrue(Host.until(() -> newest.getCount() == 11 && newest.isShown(), 5000));
        controller.pause().stop().destroy();   // the pages stay with the activity's manager as it ends
        Host.run(300);
    }

    @Test
    public void playingIndicatorOpensWhatPlays() {
        Host.login("晓声", "12345678");
        Activity main = Host.start(new Intent(app, MainAct.class));
        // The program id is put as a long, 2L, to match how the program screen reads PROGRAM_ID.
        Intent open = new Intent(app, ProgramDtlAct.class).putExtra("PROGRAM_ID", 2L);
        Activity program = Host.start(open);
        ListView subjects = ((PullToRefreshListView) program.findViewById(R.id.act_program_dtl_lv)).getRefreshableView();
        assertTrue(Host.until(() -> subjects.getCount() == 5, 5000));
        // Plays the subject in row index 2, whose title is the one asserted below.
        Host.row(subjects, 2).findViewById(R.id.litem_subject_play_img).performClick();
        // Closing the program page leaves main in front, with the subject still set as playing.
        program.finish();
        Host.run(300);

        topBar(main, R.id.view_top_bar_audio_playing_btnfl).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SubjectDtlAct.class.getName(), next.getComponent().getClassName());
        // The SUBJECT extra is read back as a Serializable Subject, and its title identifies what
        // is playing.
        assertEquals("深夜脱口秀 第3期", ((Subject) next.getSerializableExtra("SUBJECT")).getSubject_title());
    }

    @Test
    public void guestGetsLoginPrompt() {
        // A guest is set up without Host.login, by storing only the "anonymous" user id.
        UserApi.getInstance().setUserId("anonymous");
        Activity main = Host.start(new Intent(app, MainAct.class));
        main.findViewById(R.id.view_bottom_bar_tab_4_rl).performClick();
        Host.run(300);
        // For a guest the settings button is INVISIBLE rather than GONE, so the top bar layout
        // keeps its space.
        assertEquals(View.INVISIBLE, topBar(main, R.id.view_top_bar_left_btn).getVisibility());
        main.findViewById(R.id.frag_my_login_btntv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.hint_anonymous_login_for_more_function),
                shadowOf(dialog).getMessage().toString());
    }
}
