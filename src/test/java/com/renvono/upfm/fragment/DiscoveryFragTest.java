/*
 * Tests the discovery tabs of the main screen: the hot list with its ad banner, the newest list,
 * presenters and column types, and starting offline from cached data. Each test logs in the same
 * listener and starts the main screen through startMain or startMainOffline, which set the shared
 * main field read by the helpers. Lists count one leading row ahead of their items, and pulling up
 * with a negative distance loads the next page. Banner taps go through tap, which sends raw touch
 * events so the banner's touch listener handles them.
 */
package com.renvono.upfm.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.activity.SubjectDtlAct;
import com.renvono.upfm.activity.TypeProgramAct;
import com.renvono.upfm.activity.UserHomePage;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.Advert;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startMain or by the activity controller in the offline test; list and the tests read
     * it.
     */
    private Activity main;

    @Before
    public void setUp() {
        Host.backend();
        Host.login("听众小王", "12345678");
    }

    private void startMain() {
        main = Host.start(new Intent(app, MainAct.class));
    }

    /** Starts the main screen with the backend out of reach (nothing listens on port 9). */
    private void startMainOffline() {
        // The previous host is kept so the finally block can put it back for later tests.
        String host = System.getProperty("upfm.host");
        System.setProperty("upfm.host", "http://127.0.0.1:9");
        try {
            startMain();
            // The run stays inside try so the start's loads fail while the host is unreachable,
            // before it is restored.
            Host.run(2000);
        } finally {
            System.setProperty("upfm.host", host);
        }
    }

    private ListView list(int id) {
        return ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** A short tap on the banner, as HotProgTouchListener sees it. */
    private static void tap(View view) {
        // Down and up 20 ms apart at the same point (10, 10) make a short tap with no movement.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
    }

    @Test
    public void hotBannerOpensWhatEachAdNamesAndHotListPages() {
        startMain();
        ViewPager banner = main.findViewById(R.id.view_home_list_header_viewpager);
        ListView hot = list(R.id.frag_prog_hot_lv);
        // Both the ads and 12 hot rows must arrive; either one alone is not enough to go on.
        assertTrue(Host.until(() -> banner.getAdapter() != null && hot.getCount() == 12, 10000));
        assertEquals(3, banner.getAdapter().getCount());

        // Each ad is made current before tapping, so the tap opens the ad shown: a program, a
        // subject, then a user.
        banner.setCurrentItem(0);
        tap(banner);
        Intent program = nextStarted();
        assertEquals(ProgramDtlAct.class.getName(), program.getComponent().getClassName());
        assertEquals(1L, program.getLongExtra("PROGRAM_ID", 0));
        banner.setCurrentItem(1);
        tap(banner);
        Intent subject = nextStarted();
        assertEquals(SubjectDtlAct.class.getName(), subject.getComponent().getClassName());
        assertEquals(1L, subject.getLongExtra("SUBJECT_ID", 0));
        banner.setCurrentItem(2);
        tap(banner);
        Intent user = nextStarted();
        assertEquals(UserHomePage.class.getName(), user.getComponent().getClassName());
        assertEquals("10002", user.getStringExtra("user_id"));

        // hot = column 1, most subscribed first: program 1 has two subscribers
        Host.tapItem(hot, 2);
        assertEquals(1L, nextStarted().getLongExtra("PROGRAM_ID", 0));
        // The first pull-up adds a page, 12 rows to 14; the second finds no more and leaves 14.
        Host.pull(main.findViewById(R.id.frag_prog_hot_lv), -300);
        assertTrue(Host.until(() -> hot.getCount() == 14, 5000));
        Host.pull(main.findViewById(R.id.frag_prog_hot_lv), -300);
        assertTrue(Host.until(() -> main.getString(R.string.hint_no_more_data).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(14, hot.getCount());
    }

    @Test
    public void offlineStartShowsCachedListAndCachedBannerOfTwoAdsGoesRound() {
        // Mounted external storage lets initStorage set up the cache that the offline start reads
        // from.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpApplication upApp = (UpApplication) app;
        upApp.initStorage();
        // Built through a controller so that this online screen can be destroyed before the
        // offline one starts.
        ActivityController<MainAct> online = Robolectric.buildActivity(MainAct.class, new Intent(app, MainAct.class)).setup();
        main = online.get();
        // the online start's ads are cached before the test caches its own, so no late answer
        // overwrites them
        assertTrue(Host.until(() -> list(R.id.frag_prog_hot_lv).getCount() == 12
                && upApp.getCacheStorage().getObject("home_frag_ad_list", null) != null, 10000));
        online.pause().stop().destroy();   // its banner timer stops with it
        // Two ads of type 0 naming programs 1 and 2 replace the cached ads from the online start.
        List<Advert> ads = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Advert ad = new Advert();
            ad.setAdv_data("{\"adv_type\":0,\"program_id\":" + i + "}");
            ads.add(ad);
        }
        upApp.getCacheStorage().putObject("home_frag_ad_list", ads);

        startMainOffline();
        // Offline, the 12 hot rows come from the cache the online start left behind.
        assertEquals(12, list(R.id.frag_prog_hot_lv).getCount());
        ViewPager banner = main.findViewById(R.id.view_home_list_header_viewpager);
        assertEquals(2, banner.getAdapter().getCount());
        // the ten-second rotation tick (HotProgScrollTask sends 3000 to the player handler), handed
        // over alone so that no stray tick from an earlier test's timer runs with it
        int shown = banner.getCurrentItem();
        upApp.getPlayerHandler().dispatchMessage(Message.obtain(upApp.getPlayerHandler(), 3000));
        // With two ads the tick moves one page and wraps: from 0 to 1, or from 1 to 0.
        assertEquals((shown + 1) % 2, banner.getCurrentItem());
        upApp.getPlayerHandler().dispatchMessage(Message.obtain(upApp.getPlayerHandler(), 3000));
        // A second tick brings the banner back to the page it started on.
        assertEquals(shown, banner.getCurrentItem());
    }

    @Test
    public void offlineStartWithoutCachedAdsLeavesEmptyBannerInert() {
        // Storage is set up as in the cached test, but no ads are cached, so the banner stays
        // empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((UpApplication) app).initStorage();
        startMainOffline();
        tap(main.findViewById(R.id.view_home_list_header_viewpager));
        Host.run(200);
        // Tapping the empty banner must start nothing.
        assertNull(nextStarted());
    }

    @Test
    public void newestPresenterAndTypePages() {
        startMain();
        // Switching tabs loads the newest list: eleven rows are ten programs plus the leading row,
        // program 12 first.
        main.findViewById(R.id.frag_discovery_top_newest_tv).performClick();
        ListView newest = list(R.id.frag_prog_newest_lv);
        assertTrue(Host.until(() -> newest.getCount() == 11, 10000));
        Host.tapItem(newest, 1);
        assertEquals(12L, nextStarted().getLongExtra("PROGRAM_ID", 0));
        Host.pull(main.findViewById(R.id.frag_prog_newest_lv), -300);
        // One pull-up adds a page, 11 rows to 13.
        assertTrue(Host.until(() -> newest.getCount() == 13, 5000));

        main.findViewById(R.id.frag_discovery_top_presenter_tv).performClick();
        ListView presenters = list(R.id.frag_presenter_lv);
        assertTrue(Host.until(() -> presenters.getCount() == 5, 10000));
        Host.tapItem(presenters, 1);
        // The first presenter opens user 10004's home page.
        assertEquals("10004", nextStarted().getStringExtra("user_id"));

        main.findViewById(R.id.frag_discovery_top_type_tv).performClick();
        ViewGroup sections = main.findViewById(R.id.frag_type_big_container_ll);
        // The type tab is ready when its container holds two sections.
        assertTrue(Host.until(() -> sections.getChildCount() == 2, 10000));
        main.findViewById(R.id.frag_type_top_0_square).performClick();
        Intent column = nextStarted();
        assertEquals(TypeProgramAct.class.getName(), column.getComponent().getClassName());
        // The first top square opens the program list of column 101, passing its name for the
        // title.
        assertEquals(101L, column.getLongExtra("columnId", 0));
        assertEquals("每日精选", column.getStringExtra("columnName"));
    }
}
