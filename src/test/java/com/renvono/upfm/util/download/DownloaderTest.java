package com.renvono.upfm.util.download;

import android.app.Application;
import android.os.Looper;

import com.renvono.upfm.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    private final List<String> events = new ArrayList<>();

    private void on(String event) {
        events.add(Looper.myLooper() == Looper.getMainLooper() ? event : "off-main " + event);
    }

    @Test
    public void progressHasTotalOnMainThreadFailedFetchNeverCompletesCancelDeletes() {
        String files = Host.backend().getBaseUrl() + "/ra/files/";
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getExternalFilesDir(null), "download");
        Downloader downloader = new Downloader(app, dir.getPath(), new DownloadCallback() {
            @Override
            public void onDownloadStart() {
                on("start");
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                on(totalSize > 0 && currentSize == totalSize ? "all" : totalSize > 0 ? "part" : "no total");
            }

            @Override
            public void onDownloadComplete() {
                on("complete");
            }
        });

        downloader.download(files + "subject_1.wav");
        for (int i = 0; i < 50 && !events.contains("complete"); i++) {
            Host.run(100);
        }
        events.removeIf("part"::equals);
        assertEquals(Arrays.asList("start", "all", "complete"), events);
        File file = new File(dir, "subject_1.wav");
        assertTrue(file.length() > 0);

        events.clear();
        downloader.download(files + "missing.wav");
        Host.run(2000);
        assertEquals(Arrays.asList("start"), events);

        downloader.cancel(files + "subject_1.wav");
        assertFalse(file.exists());
    }
}
