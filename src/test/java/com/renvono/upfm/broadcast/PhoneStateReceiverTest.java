/*
 * A ringing phone-state broadcast must leave the player neither playing nor paused.
 */
package com.renvono.upfm.broadcast;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.renvono.upfm.UpApplication;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.service.PlayerBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    @Test
    public void incomingCallStopsPlayback() {
        Host.backend();
        PlayerBinder player = UpApplication.getInstance().getPlayerBinder();
        // Plays a file under the app's external files folder; the one-second run lets playback
        // start before it is checked.
        player.playUrl(RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/recorder/a.mp3");
        Host.run(1000);
        assertTrue(player.isPlaying());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        Host.run(200);
        assertFalse(player.isPlaying());
        // Not paused as well as not playing, so the call ends playback instead of pausing it.
        assertFalse(player.isPaused());
    }
}
