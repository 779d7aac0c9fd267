/*
 * Robolectric tests for downloading a subject from its row in a program's list. Each test taps the
 * row's download button, then checks the toast, the download binder's list, the
 * "up_downloading_subject_db" table, the written file and the backend's download count. Row lookup
 * and program opening come from PlayerBinderTest helpers, and simulated time is advanced through
 * Host. network() sets the active connection, because queueing is refused with no network or on
 * mobile data.
 */
package com.renvono.upfm.service;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.service2.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.renvono.upfm.service.PlayerBinderTest.detail;
import static com.renvono.upfm.service.PlayerBinderTest.list;
import static com.renvono.upfm.service.PlayerBinderTest.position;
import static com.renvono.upfm.service.PlayerBinderTest.program;
import static com.renvono.upfm.service.PlayerBinderTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private Application app;

    @Before
    public void setUp() {
        Host.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /** Sets the active network: Wi-Fi, mobile, or none (null). */
    public static void network(Integer type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Null clears the active network. Any other type becomes a CONNECTED, available
        // NetworkInfo with subtype 0, so TYPE_MOBILE gives a working mobile link that the download
        // check rejects for not being Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void tapDownload(Activity act, String title) {
        // The row view is built fresh by the adapter with its listeners bound, so clicking its
        // button runs the same handler as a visible row.
        View button = row(list(act), title).findViewById(R.id.litem_subject_download_btn);
        button.performClick();
    }

    @Test
    public void rowDownloadQueuesWritesFileAndRecords() {
        Host.login("13800000005", "12345678");
        network(ConnectivityManager.TYPE_WIFI);
        Activity act = program(2);
        ListView list = list(act);
        // The Subject is read from the adapter before the tap so that its id and local path can be
        // checked after the download.
        Subject subject = (Subject) list.getAdapter().getItem(position(list, "第1期"));
        // The backend count is read beforehand, so the later downloads + 1 check shows exactly one
        // download was counted.
        long downloads = detail(subject.getSubject_id()).getSubject_download();

        tapDownload(act, "第1期");
        assertEquals(app.getString(R.string.hint_already_add_to_download_list), ShadowToast.getTextOfLatestToast());
        DownloadBinder binder = UpApplication.getInstance().getDownloadBinder();
        // Right after the tap, before any time has run, the only entry sits at index 0 in state
        // 101 and has one matching row in the pending table.
        assertEquals(101, binder.getDownloadList().get(0).getState());
        assertEquals(1, UpApplication.getInstance().getDatabaseManager().getHelper()
                .query(DownloadSubject.class, "up_downloading_subject_db", false, null, null, null, null, null).size());

        // Advances time in 100 ms steps, at most 100 times (10 s in all), and stops as soon as the
        // binder's list empties, which is how completion shows.
        for (int i = 0; i < 100 && !binder.getDownloadList().isEmpty(); i++) {
            Host.run(100);
        }
        assertTrue(binder.getDownloadList().isEmpty());
        // Once the download is done, the local file exists and is non-empty, the subject reports
        // as downloaded, and its pending table row is gone.
        File file = new File(SubjectManager.getInstance().getLocalPath(subject));
        assertTrue(file.length() > 0);
        assertTrue(SubjectManager.getInstance().isDownloaded(subject));
        assertTrue(UpApplication.getInstance().getDatabaseManager().getHelper()
                .query(DownloadSubject.class, "up_downloading_subject_db", false, null, null, null, null, null).isEmpty());
        assertEquals(downloads + 1, detail(subject.getSubject_id()).getSubject_download());

        // A second tap on the same row now finds the file, so it toasts instead of queueing again.
        tapDownload(act, "第1期");
        assertEquals(app.getString(R.string.hint_file_already_downloaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchStaysListedWithoutFile() {
        Host.login("13800000005", "12345678");
        network(ConnectivityManager.TYPE_WIFI);
        Activity act = program(2);
        ListView list = list(act);
        Subject subject = (Subject) list.getAdapter().getItem(position(list, "第1期"));
        // The adapter's own Subject object is changed, so the tap queues this URL; its fetch
        // raises an IOException and the download manager marks it failed.
        subject.setSubject_url(Host.backend().getBaseUrl() + "/ra/files/missing.wav"); // a file the server does not hold

        tapDownload(act, "第1期");
        DownloadSubject queued = UpApplication.getInstance().getDownloadBinder().getDownloadList().get(0);
        // Waits up to 5 s for state 102. The further 2 s then show the entry keeps that state,
        // stays the only one listed and leaves no file behind.
        assertTrue(Host.until(() -> queued.getState() == 102, 5000));
        Host.run(2000);
        assertEquals(102, queued.getState());
        assertEquals(1, UpApplication.getInstance().getDownloadBinder().getDownloadList().size());
        assertFalse(new File(SubjectManager.getInstance().getLocalPath(subject)).exists());
    }

    @Test
    public void rowDownloadChecksGuestNetworkAndWifi() {
        // As a guest, the tap opens a dialog instead of checking the network or queueing.
        UserApi.getInstance().setUserId("anonymous"); // as EntryAct's guest entry stores it
        Activity act = program(2);
        tapDownload(act, "第1期");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog()); // login or register?

        Host.login("13800000005", "12345678");
        // With no network, and then with mobile only, each tap gives its own toast, and the list
        // is still empty at the end.
        network(null);
        tapDownload(act, "第1期");
        assertEquals(app.getString(R.string.hint_error_net_unavailable), ShadowToast.getTextOfLatestToast());
        network(ConnectivityManager.TYPE_MOBILE);
        tapDownload(act, "第1期");
        assertEquals(app.getString(R.string.hint_error_download_with_wifi), ShadowToast.getTextOfLatestToast());
        assertTrue(UpApplication.getInstance().getDownloadBinder().getDownloadList().isEmpty());
    }
}
