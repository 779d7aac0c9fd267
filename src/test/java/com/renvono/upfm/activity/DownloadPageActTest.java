/*
 * Robolectric tests of the download page against the test backend, run while logged in and with
 * TYPE_WIFI passed to the shared network helper. One test seeds a finished download on disk and
 * drives play, pause, resume, share and delete from the downloaded list. The other seeds two
 * paused download tasks and drives the task tab through state display, delete, toggling, share and
 * completion. Row buttons are reached through row views built from the list adapter, and the
 * "more" actions through the latest AlertDialog.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.DownloadSubject;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.service.DownloadBinder;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.util.audio.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import static com.renvono.upfm.service.DownloadServiceTest.network;
import static com.renvono.upfm.service.PlayerBinderTest.detail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadPageActTest {

    private Application app;

    @Before
    public void setUp() {
        Host.backend();
        app = RuntimeEnvironment.getApplication();
        Host.login("13800000005", "12345678");
        network(ConnectivityManager.TYPE_WIFI);
    }

    private static ListView list(Activity act) {
        return act.findViewById(R.id.act_download_page_content_lv);
    }

    /** Taps a button of the "more" dialog that the row's more button opened. */
    private static void more(ListView list, int moreId, int buttonId) {
        // A freshly built row for position 0 is used each time, so every action targets the first
        // item of the current adapter.
        list.getAdapter().getView(0, null, list).findViewById(moreId).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(buttonId).performClick();
        Host.run(200);
    }

    @Test
    public void downloadedSubjectPlaysTogglesSharesAndDeletes() throws Exception {
        Subject subject = detail(4);
        SubjectManager subjects = SubjectManager.getInstance();
        // A 1024-byte file at the subject's local path, together with saveDownloaded, makes the
        // subject show up in the downloaded list.
        File file = new File(subjects.getLocalPath(subject));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        subjects.saveDownloaded(subject); // as a finished download leaves it

        Activity act = Host.start(new Intent(app, DownloadPageAct.class));
        ListView list = list(act);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.litem_subject_play_img).performClick();
        Host.run(1000);
        PlayerBinder player = UpApplication.getInstance().getPlayerBinder();
        assertTrue(player.isPlaying());
        // Reflection reads AudioPlayer's private mediaPlayer, so the test can check that its
        // shadow's data source is the seeded file path.
        Field field = AudioPlayer.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        assertEquals(DataSource.toDataSource(file.getPath()),
                shadowOf((MediaPlayer) field.get(AudioPlayer.getInstance())).getDataSource());
        // The second and third clicks on the play button toggle between paused and playing.
        list.getAdapter().getView(0, null, list).findViewById(R.id.litem_subject_play_img).performClick();
        assertTrue(player.isPaused());
        list.getAdapter().getView(0, null, list).findViewById(R.id.litem_subject_play_img).performClick();
        assertTrue(player.isPlaying());

        more(list, R.id.litem_subject_more_img, R.id.dialog_subj_more_share_btn);
        // Sharing has to start a chooser intent through the application.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
        more(list, R.id.litem_subject_more_img, R.id.dialog_subj_more_delete_btn);
        // The list is fetched again after the delete. The row, the file and the downloaded record
        // must all be gone.
        assertEquals(0, list(act).getAdapter().getCount());
        assertFalse(file.exists());
        assertFalse(subjects.isDownloaded(subject));
    }

    @Test
    public void tasksShowStateDeletePauseShareAndResume() {
        DownloadBinder binder = UpApplication.getInstance().getDownloadBinder();
        // Each task starts in state 100, which the row shows as the pause label; the clicks below
        // toggle it to 101 and back.
        for (long id : new long[] {5, 6}) { // a queue left paused by the last run
            DownloadSubject task = SubjectManager.toDownloadable(detail(id));
            task.setState(100);
            binder.addDownload(task);
        }
        Activity act = Host.start(new Intent(app, DownloadPageAct.class));
        // After this tab click the list shows the two queued tasks.
        act.findViewById(R.id.act_download_page_top_1_tv).performClick();
        ListView list = list(act);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.label_download_pause), ((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.litem_downloading_state_tv)).getText().toString());

        // Deleting row 0 leaves only the task for subject 6, so the first seeded task sat at
        // position 0.
        more(list, R.id.litem_downloading_more_img, R.id.dialog_subj_more_delete_btn);
        assertEquals(1, list(act).getAdapter().getCount());
        DownloadSubject task = binder.getDownloadList().get(0);
        assertEquals(6, task.getSubject_id());

        list = list(act);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(101, task.getState());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(100, task.getState());

        more(list, R.id.litem_downloading_more_img, R.id.dialog_subj_more_share_btn);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        // The third toggle moves the task out of state 100 again. The loop then waits up to 100
        // rounds of Host.run(100) for the binder queue to empty, after which the finished file
        // must exist at its local path.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        for (int i = 0; i < 100 && !binder.getDownloadList().isEmpty(); i++) {
            Host.run(100);
        }
        assertEquals(0, list(act).getAdapter().getCount());
        assertTrue(new File(SubjectManager.getInstance().getLocalPath(detail(6))).exists());
    }
}
