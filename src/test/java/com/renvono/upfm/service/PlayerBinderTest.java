/*
 * Robolectric tests for the player binder, driven through the program list, the subject detail
 * screen and broadcasts, plus static helpers that DownloadServiceTest and NotifyReceiverTest also
 * use. program() opens ProgramDtlAct and polls until a row ending in "第1期" appears. list, position
 * and row find subject rows by the end of their title; player() reads the app's PlayerBinder;
 * shownNotification() reads the first posted notification; detail() reads a subject back from the
 * backend. Each test clicks views, advances simulated time with Host.run, then checks play state,
 * the current subject index, notifications, listen counts and seek position.
 */
package com.renvono.upfm.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.activity.SubjectDtlAct;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.service2.SubjectManager;
import com.renvono.upfm.widget.TopBar;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerBinderTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    /** ProgramDtlAct for the program, after its subject list has loaded. */
    public static Activity program(long programId) {
        Activity act = Host.start(new Intent(RuntimeEnvironment.getApplication(), ProgramDtlAct.class)
                .putExtra("PROGRAM_ID", programId));
        // Polls in 100 ms steps, at most 50 times (5 s). The activity is returned even if the list
        // never loads, in which case position() later gives -1.
        for (int i = 0; i < 50 && position(list(act), "第1期") < 0; i++) {
            Host.run(100);
        }
        return act;
    }

    public static ListView list(Activity programDtl) {
        // The layout holds a PullToRefreshListView; the adapter sits on the ListView inside it.
        return ((PullToRefreshListView) programDtl.findViewById(R.id.act_program_dtl_lv)).getRefreshableView();
    }

    /** List position of the subject row whose title ends with the text, or -1. */
    public static int position(ListView list, String titleEnd) {
        // Returns -1 while the adapter is null or when no row matches; the first match wins. Each
        // call inflates a new row for every position.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.litem_subject_title_tv);
            // Rows without a title view are skipped rather than failing the lookup.
            if (title != null && title.getText().toString().endsWith(titleEnd)) {
                return i;
            }
        }
        return -1;
    }

    /** The row view of that subject, as the list shows it (listeners bound). */
    public static View row(ListView list, String titleEnd) {
        // The view returned is a new one, not the one on screen, but its listeners are the ones
        // the adapter binds, so clicks on it act on the app.
        return list.getAdapter().getView(position(list, titleEnd), null, list);
    }

    public static PlayerBinder player() {
        return ((UpApplication) RuntimeEnvironment.getApplication()).getPlayerBinder();
    }

    static Notification shownNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // Only the first notification is returned. Null means none is posted, which the tests use
        // to show the player's notification was cancelled.
        return all.isEmpty() ? null : all.get(0);
    }

    /** The subject as the backend now holds it (counts included). */
    public static Subject detail(long subjectId) {
        // A one-element array lets the anonymous callback store the result that the enclosing
        // method returns.
        final Subject[] got = new Subject[1];
        SubjectManager.getInstance().loadSubjectDetail(subjectId, 0, new ResponseCallback() {
            @Override
            public void onSuccess(Object result, int code) {
                // onError stores nothing, so on failure the slot stays null and detail returns
                // null after its polling.
                got[0] = (Subject) ((ApiResponse<?>) result).getContent();
            }

            @Override
            public void onError(Object result, int code, int type) {
            }
        });
        // Polls in 100 ms steps, at most 50 times (5 s), until the callback has filled the slot.
        for (int i = 0; i < 50 && got[0] == null; i++) {
            Host.run(100);
        }
        return got[0];
    }

    @Test
    public void rowPlayPlaysWithNotificationCountsListenAndTapAgainStops() {
        Activity act = program(1);
        row(list(act), "第2期").findViewById(R.id.litem_subject_play_img).performClick();
        Host.run(1000);

        PlayerBinder player = player();
        assertTrue(player.isPlaying());
        Subject playing = player.getCurrentSubject();
        assertEquals(2, playing.getSubject_index());
        // While playing, the top bar shows audio playing, the notification is ongoing with an
        // expanded view, and program 1 is recorded as the first listened program.
        assertTrue(((TopBar) act.findViewById(R.id.act_program_dtl_topbar)).isAudioPlaying());
        Notification shown = shownNotification();
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(shown.bigContentView);
        List<ProgramDetail> listened = UpApplication.getInstance().getDatabaseManager().getHelper()
                .query(ProgramDetail.class, "up_listened_program_db", false, null, null, null, null, null);
        assertEquals(1, listened.get(0).getProgram_id());

        // The count is compared before and after playback, so before + 1 shows that this one play
        // was counted exactly once.
        long before = detail(playing.getSubject_id()).getSubject_listen();
        Host.run(30000); // past a quarter of the 60 s subject
        assertEquals(before + 1, detail(playing.getSubject_id()).getSubject_listen());

        // Tapping the play button of the row already playing stops playback and removes the
        // notification.
        row(list(act), "第2期").findViewById(R.id.litem_subject_play_img).performClick();
        Host.run(200);
        assertFalse(player.isPlaying());
        assertNull(shownNotification());
    }

    /** Drags the seek bar's cursor to that share of its width and lets go. */
    private static void drag(View bar, float share) {
        // x is a share of the bar's width (for a 400 px bar, 0.5 gives 200), and y of 1 falls
        // inside the bar. Down and up at the same point act as a tap-to-seek, and the 100 ms run
        // lets the seek take effect.
        float x = bar.getWidth() * share;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        Host.run(100);
    }

    @Test
    public void seekPreviousNextAndEndOfSubject() {
        Activity programDtl = program(1);
        ListView list = list(programDtl);
        int at = position(list, "第2期");
        // Clicking the row (its position is also used as the id) opens SubjectDtlAct; Host.next
        // waits up to 5 s for it.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Activity dtl = Host.next(5000);
        assertEquals(SubjectDtlAct.class, dtl.getClass());
        dtl.findViewById(R.id.view_audio_controll_play_img).performClick();
        Host.run(1000);
        PlayerBinder player = player();
        assertEquals(2, player.getCurrentSubject().getSubject_index());

        View bar = dtl.findViewById(R.id.view_audio_controll_upsb);
        drag(bar, 0.5f);
        // Halfway along the 60 s subject is about 30000 ms; the 25000–35000 range leaves room for
        // the bar's edges and the time that ran during the drag.
        int position = player.service.player.getCurrentPosition();
        assertTrue("at " + position, position >= 25000 && position <= 35000);

        dtl.findViewById(R.id.view_audio_controll_next_img).performClick();
        Host.run(1500);
        assertEquals(3, player.getCurrentSubject().getSubject_index());
        assertTrue(player.isPlaying());
        // From subject 3, next shows the no-more-data toast and playback stays on subject 3.
        dtl.findViewById(R.id.view_audio_controll_next_img).performClick();
        Host.run(1500);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_no_more_data),
                ShadowToast.getTextOfLatestToast());
        assertEquals(3, player.getCurrentSubject().getSubject_index());

        dtl.findViewById(R.id.view_audio_controll_pre_img).performClick();
        Host.run(1500);
        assertEquals(2, player.getCurrentSubject().getSubject_index());

        // 0.92 of the bar puts playback close to the end of subject 2.
        drag(bar, 0.92f);
        Host.run(4000); // the end of subject 2 loads subject 3
        assertEquals(3, player.getCurrentSubject().getSubject_index());
        assertTrue(player.isPlaying());
    }

    @Test
    public void urlPlaybackThenUnplugAndSubjectPlay() {
        Activity act = program(1);
        row(list(act), "第1期").findViewById(R.id.litem_subject_play_img).performClick();
        Host.run(1000);
        PlayerBinder player = player();
        String record = RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/recorder/a.mp3";
        // The path is under the app's external files dir in "recorder"; after a url play, no
        // player notification is shown.
        player.playUrl(record); // as LocalRecordAct plays a record: no notification in url mode
        Host.run(1000);
        assertNull(shownNotification());

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        Host.run(200);
        // Unplugging the headset during url playback leaves the player not playing.
        assertFalse(player.isPlaying());

        player.playUrl(record);
        Host.run(1000);
        // Playing a subject row after url mode moves the player back to that subject, playing with
        // its notification shown.
        row(list(act), "第2期").findViewById(R.id.litem_subject_play_img).performClick();
        Host.run(1000);
        assertTrue(player.isPlaying());
        assertEquals(2, player.getCurrentSubject().getSubject_index());
        assertNotNull(shownNotification());
    }
}
