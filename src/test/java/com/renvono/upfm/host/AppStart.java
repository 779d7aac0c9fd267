package com.renvono.upfm.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app under Robolectric as Android would, from the manifest's launcher
 * activity on, against the stand-in backend, and writes a PNG of each screen to target/screens/.
 * Run it with the README's start command; it is no test (the test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in backend at " + Host.backend().getBaseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long wait = Long.getLong("upfm.start.wait", 15000);
        File dir = new File("target/screens");
        Activity current = Host.start(launch);
        for (int n = 0; current != null && n < 20; n++) {
            Host.run(1000);
            File png = Host.screenshot(current,
                    new File(dir, String.format("%02d-%s.png", n, current.getClass().getSimpleName())));
            System.out.println("screen " + n + ": " + current.getClass().getName() + " -> " + png);
            current = Host.next(wait);
        }
    }
}
