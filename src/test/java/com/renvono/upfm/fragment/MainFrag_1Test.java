/*
 * Drives the home fragment MainFrag_1 inside a started MainAct, logged in as a seed user, against
 * the local backend that Host.backend starts, and checks its ad banner, column tabs and program
 * list. setUp commits the fragment and lets the looper run for three seconds, so the requests have
 * answered before any test reads views. The tests find views through the activity, tap rows, tabs
 * and the banner, and read the next activity the app asks for through Host.next. startOffline
 * points the app's host setting at an unreachable address for one fragment start, so only what
 * FileCache already holds can fill the screen.
 */
package com.renvono.upfm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.handler.AppHandler;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.Advert;
import com.renvono.upfm.model.Column;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.util.cache.FileCache;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFrag_1Test {

    private MainAct main;
    private MainFrag_1 frag;

    @Before
    public void setUp() {
        Host.backend();
        // Marks external storage as mounted, so code that checks the storage state before using
        // files finds it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.login("晓声", "12345678");
        main = (MainAct) Host.start(new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
        frag = new MainFrag_1();
        // The commit is asynchronous, so the fragment is not in place yet. Host.run idles the main
        // looper in 50 ms steps for three seconds, which applies the transaction and lets the
        // backend's answers arrive.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.act_main_container_fl, frag).commit();
        Host.run(3000);
    }

    @Test
    public void showsAdsColumnsProgramsAndOpensProgram() {
        ViewPager ads = (ViewPager) main.findViewById(R.id.view_home_list_header_viewpager);
        assertEquals(3, ads.getAdapter().getCount());
        assertEquals("最新", ((TextView) main.findViewById(R.id.view_home_list_header_top_tabs_tv_1)).getText().toString());
        assertEquals("每日精选", ((TextView) main.findViewById(R.id.view_home_list_header_top_tabs_tv_3)).getText().toString());
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.frag_main_1st_lv)).getRefreshableView();
        // two headers (pull-to-refresh and the home header), then one page of 10 programs
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // a second start shows the cached ads, columns and programs before any answer comes
        main.getSupportFragmentManager().beginTransaction().replace(R.id.act_main_container_fl, new MainFrag_1()).commit();
        // This runs the replace at once without idling the looper, so no network answer can be
        // delivered yet. The two assertions below can therefore only pass from what the first
        // start cached.
        main.getSupportFragmentManager().executePendingTransactions();
        list = ((PullToRefreshListView) main.findViewById(R.id.frag_main_1st_lv)).getRefreshableView();
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_home_list_header_viewpager)).getAdapter().getCount());

        // Position 2 is the first program, because positions 0 and 1 are the two header views
        // subtracted above.
        ProgramDetail first = (ProgramDetail) list.getAdapter().getItem(2);
        list.performItemClick(null, 2, 2);
        // Host.next polls for up to two seconds for an intent the app started, then starts that
        // activity; it returns null if none came.
        Activity next = Host.next(2000);
        assertEquals(ProgramDtlAct.class, next.getClass());
        assertEquals(first.getProgram_id(), next.getIntent().getLongExtra("PROGRAM_ID", -1));
    }

    @Test
    public void columnTabLoadsItsProgramsAndTappedAdOpensItsProgram() {
        main.findViewById(R.id.view_home_list_header_top_tabs_rl_3).performClick();
        Host.run(2000);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.frag_main_1st_lv)).getRefreshableView();
        // column 101 (每日精选) holds 4 of the seed programs
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.view_home_list_header_top_tabs_selected_3).getVisibility());

        ViewPager ads = (ViewPager) main.findViewById(R.id.view_home_list_header_viewpager);
        // Page 0 of the banner is shown first. A DOWN and an UP at the same point, 50 ms apart,
        // make a tap rather than a swipe.
        ads.setCurrentItem(0);
        long t = android.os.SystemClock.uptimeMillis();
        ads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ads.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity next = Host.next(2000);
        assertEquals(ProgramDtlAct.class, next.getClass());
        // With the seed data, the first ad points at program 1.
        assertEquals(1L, next.getIntent().getLongExtra("PROGRAM_ID", -1));
    }

    /** Starts a new MainFrag_1 with the backend out of reach, so only the cache fills it. */
    private ViewPager startOffline(List<Advert> cachedAds) {
        // Stores the list under the key the cached ads are read from. A null argument stores null,
        // which the no-ads case below relies on.
        FileCache.getFileCache(main).setObject("home_frag_ad_list", cachedAds);
        // The old host is saved and put back in finally, so later requests and later tests reach
        // the backend again even if the start throws.
        String host = System.getProperty("upfm.host");
        System.setProperty("upfm.host", "http://127.0.0.1:9");
        try {
            main.getSupportFragmentManager().beginTransaction().replace(R.id.act_main_container_fl, new MainFrag_1()).commit();
            Host.run(2000);
        } finally {
            System.setProperty("upfm.host", host);
        }
        return (ViewPager) main.findViewById(R.id.view_home_list_header_viewpager);
    }

    @Test
    public void offlineBannerWithoutAdsIgnoresTapsAndCachedAdsAllGoRound() {
        // two cached columns fill the first two tabs
        List<Column> columns = new ArrayList<>();
        for (String name : new String[] {"最新", "热门"}) {
            Column column = new Column();
            // Ids follow the list size, so the two columns get ids 0 and 1.
            column.setColumn_id(columns.size());
            column.setColumn_name(name);
            columns.add(column);
        }
        FileCache.getFileCache(main).setObject("home_frag_column_list", columns);
        // no cached ads and the ad request failed: a quick tap on the empty banner opens nothing
        ViewPager banner = startOffline(null);
        // The second tab's text can only come from the cached column list, since the column
        // request also fails while offline.
        assertEquals("热门", ((TextView) main.findViewById(R.id.view_home_list_header_top_tabs_tv_2)).getText().toString());
        long t = android.os.SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Half a second of looper time gives any click handler the chance to start an activity,
        // and none is recorded.
        Host.run(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // five cached ads: the rotation tick (3000 on the app handler), handed over alone, shows each in turn
        List<Advert> ads = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            Advert ad = new Advert();
            // Each ad's data is JSON text whose program_id runs from 1 to 5.
            ad.setAdv_data("{\"adv_type\":0,\"program_id\":" + i + "}");
            ads.add(ad);
        }
        banner = startOffline(ads);
        assertEquals(5, banner.getAdapter().getCount());
        banner.setCurrentItem(0);
        // dispatchMessage runs the handler's code synchronously on this thread, so each tick moves
        // the banner without waiting for a delayed message.
        AppHandler handler = AppHandler.getInstance();
        for (int i = 1; i <= 5; i++) {
            handler.dispatchMessage(Message.obtain(handler, 3000));
            // Starting from item 0, ticks 1 to 4 show items 1 to 4, and tick 5 wraps round to 5 %
            // 5 = 0.
            assertEquals(i % 5, banner.getCurrentItem());
        }
    }
}
