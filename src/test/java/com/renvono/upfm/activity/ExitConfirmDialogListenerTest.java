/*
 * One Robolectric test of the exit prompt on the main screen. A seeded user logs in, MainAct
 * starts, and Host.run(1000) lets it settle. Back is then pressed on the first tab, and confirming
 * the dialog must leave the main activity finishing.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitConfirmDialogListenerTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void backOnMainFirstTabAsksThenLeavesTheApp() {
        Host.login("13800000004", "12345678");
        Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
        // Nothing switches tabs after start, so back is pressed while the first tab is showing,
        // which is the case this test covers.
        Host.run(1000);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.hint_ques_exit_app), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertTrue(main.isFinishing());
    }
}
