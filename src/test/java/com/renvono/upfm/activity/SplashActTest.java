package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.location.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    @Before
    public void setUp() {
        Host.backend();
        // The location client is static and keeps scanning after a fix; a scan left from an
        // earlier test lost its looper, so it is ended for this test's splash to start its own.
        LocationUtil.stop();
    }

    /** Runs until the app asks for an activity and returns that intent, without starting it. */
    static Intent asked(long maxMillis) {
        for (long done = 0; done <= maxMillis; done += 100) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Host.run(100);
        }
        throw new AssertionError("no activity asked for in " + maxMillis + " ms");
    }

    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void launcherWithoutSavedUserOpensEntry() {
        launch();
        Activity next = Host.next(10000);
        assertEquals(EntryAct.class, next.getClass());

        // The guest id counts as no user: no request, the entry screen again.
        UserApi.getInstance().setUserId("anonymous");
        UserApi.getInstance().setUserAuth("x");
        launch();
        assertEquals(EntryAct.class.getName(), asked(10000).getComponent().getClassName());
    }

    @Test
    public void savedUserLogsInAutomaticallyToMain() {
        Host.login("晓声", "12345678");
        launch();
        assertEquals(MainAct.class.getName(), asked(10000).getComponent().getClassName());
        assertEquals("晓声", UserApi.getInstance().getUserName());
        // The location the Baidu stand-in reports is kept for the login screen.
        assertEquals("39.915", UserApi.getInstance().getUserLatitude());
    }

    @Test
    public void failedAutoLoginShowsDialogAndOpensEntry() {
        Host.login("晓声", "12345678");
        System.setProperty("upfm.host", "http://127.0.0.1:1");
        try {
            Activity splash = launch();
            Intent next = asked(10000);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(splash.getString(R.string.hint_error_net_unavailable), shadowOf(dialog).getMessage());
            assertEquals(EntryAct.class.getName(), next.getComponent().getClassName());
        } finally {
            System.setProperty("upfm.host", Host.backend().getBaseUrl());
        }
    }
}
