package com.renvono.upfm.service;

import android.content.Intent;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.service2.SubjectManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.renvono.upfm.service.PlayerBinderTest.list;
import static com.renvono.upfm.service.PlayerBinderTest.player;
import static com.renvono.upfm.service.PlayerBinderTest.program;
import static com.renvono.upfm.service.PlayerBinderTest.row;
import static com.renvono.upfm.service.PlayerBinderTest.shownNotification;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * What a notification button sends. (Robolectric keeps the Intent object a PendingIntent was
     * made from, and the service reuses one Intent for all buttons, so the PendingIntents
     * themselves cannot be fired here.)
     */
    private static void tap(int eventId) {
        send(eventId);
        Host.run(1500);
    }

    private static void send(int eventId) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.sampledev.upup.audio.noti_event").putExtra("event_id", eventId));
    }

    /** Signs in, plays the named subject of program 1 from its row and returns the player. */
    private static PlayerBinder playFromRow(String mobile, String title) {
        Host.login(mobile, "12345678");
        row(list(program(1)), title).findViewById(R.id.litem_subject_play_img).performClick();
        Host.run(1000);
        return player();
    }

    @Test
    public void notificationButtonsAndHeadsetUnplug() {
        PlayerBinder player = playFromRow("13800000005", "第2期");

        tap(3); // play/pause
        assertTrue(player.isPaused());
        tap(3);
        assertTrue(player.isPlaying());
        tap(2); // next
        assertEquals(3, player.getCurrentSubject().getSubject_index());
        tap(1); // previous
        assertEquals(2, player.getCurrentSubject().getSubject_index());
        long id = player.getCurrentSubject().getSubject_id();
        assertFalse(SubjectManager.getInstance().isPraised(id));
        tap(4); // like
        assertTrue(SubjectManager.getInstance().isPraised(id));

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        Host.run(200);
        assertTrue(player.isPaused());

        tap(0); // close
        assertFalse(player.isPlaying());
        assertNull(player.getCurrentSubject());
        assertNull(shownNotification());
    }

    @Test
    public void closeWhileNextSubjectIsLoadingPlaysNothing() {
        PlayerBinder player = playFromRow("13800000002", "第1期");
        assertTrue(player.isPlaying());

        send(2); // next
        send(0); // close, before the next subject has come back
        Host.run(1500);
        assertFalse(player.isPlaying());
        assertNull(player.getCurrentSubject());
    }
}
