/*
 * Robolectric tests for the sleep-timer screen. Its list has five rows, four fixed delays and a
 * custom one, with one checkbox each, and at most one box stays checked. A separate "open timer"
 * box arms or cancels the timer. The playback tests loop one local file with SINGLE_CYCLE, then
 * move the main looper forward in simulated minutes to see exactly when playback stops.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.service.PlayMode;
import com.renvono.upfm.service.PlayerBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SetTimerActTest {

    /**
     * Each call builds the row afresh with getView, so isChecked reflects what the adapter holds
     * for that position.
     */
    private static CheckBox box(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.litem_set_timer_cb);
    }

    @Test
    public void listsDelaysWithSingleCheckAndBackCloses() {
        Activity act = Host.start(new Intent(RuntimeEnvironment.getApplication(), SetTimerAct.class));
        ListView list = act.findViewById(R.id.act_set_timer_setting_lv);
        // Five rows: 15, 30 and 45 minutes at rows 0 to 2, then a fourth delay at row 3 and "自定义"
        // at row 4 with its own text view.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("45分钟后", box(list, 2).getText().toString());
        View custom = list.getAdapter().getView(4, null, list);
        assertEquals("自定义", ((TextView) custom.findViewById(R.id.litem_set_timer_custom_tv)).getText().toString());

        // Checking row 3 after row 1 unchecks row 1.
        box(list, 1).performClick();
        box(list, 3).performClick();
        assertTrue(box(list, 3).isChecked());
        assertFalse(box(list, 1).isChecked());

        act.findViewById(R.id.view_top_bar_back_btn).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void openTimerStopsPlaybackAfterChosenDelay() {
        Host.backend();
        PlayerBinder player = UpApplication.getInstance().getPlayerBinder();
        // playUrl gets a path under the app's external files dir, recorder/a.mp3.
        player.setPlayMode(PlayMode.SINGLE_CYCLE);   // plays on until something stops it
        player.playUrl(RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/recorder/a.mp3");
        // Gives playback a second to start before the timer screen opens.
        Host.run(1000);
        Activity act = Host.start(new Intent(RuntimeEnvironment.getApplication(), SetTimerAct.class));
        box((ListView) act.findViewById(R.id.act_set_timer_setting_lv), 0).performClick();   // 15分钟后
        CheckBox open = act.findViewById(R.id.act_set_timer_open_timer_cb);

        // Checked and then unchecked: 16 minutes pass, beyond the 15-minute delay, and playback is
        // still running.
        open.performClick();
        open.performClick();   // unchecked: the timer is canceled
        ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES);
        assertTrue(player.isPlaying());

        // Armed again, and then the screen is closed with back. The timer still fires: playback
        // runs at 14 minutes and stops at 15, ending as stopped rather than paused.
        open.performClick();
        act.findViewById(R.id.view_top_bar_back_btn).performClick();
        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
        assertTrue(player.isPlaying());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertFalse(player.isPlaying());
        assertFalse(player.isPaused());
    }

    @Test
    public void delayChosenWhileTimerOpenReplacesIt() {
        Host.backend();
        PlayerBinder player = UpApplication.getInstance().getPlayerBinder();
        player.setPlayMode(PlayMode.SINGLE_CYCLE);
        player.playUrl(RuntimeEnvironment.getApplication().getExternalFilesDir(null) + "/recorder/a.mp3");
        Host.run(1000);
        Activity act = Host.start(new Intent(RuntimeEnvironment.getApplication(), SetTimerAct.class));
        ListView list = act.findViewById(R.id.act_set_timer_setting_lv);
        ((CheckBox) act.findViewById(R.id.act_set_timer_open_timer_cb)).performClick();   // box first
        box(list, 0).performClick();   // 15分钟后
        box(list, 1).performClick();   // 30分钟后 replaces it

        // Only the later 30-minute choice counts: playback still runs at 16 minutes and stops by
        // 30 (16 + 14).
        ShadowLooper.idleMainLooper(16, TimeUnit.MINUTES);
        assertTrue(player.isPlaying());
        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
        assertFalse(player.isPlaying());
    }
}
