package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;

import com.renvono.upfm.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void launcherWithoutSavedUserOpensEntry() {
        Application app = RuntimeEnvironment.getApplication();
        Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity next = Host.next(10000);
        assertEquals(EntryAct.class, next.getClass());
    }
}
