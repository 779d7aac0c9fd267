/*
 * Checks that the message-settings screen shows its title and closes on back. Also checks that
 * checkbox choices made in one instance show up when a new instance of the screen is started.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SetMsgActTest {

    @Test
    public void opensFromItsIntentAndBackCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Host.start(new Intent(app, SetMsgAct.class));
        assertEquals(app.getString(R.string.title_set_message),
                ((TextView) screen.findViewById(R.id.view_top_bar_title_tv)).getText().toString());
        screen.findViewById(R.id.view_top_bar_back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void choicesAreShownAgainWhenReopened() {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Host.start(new Intent(app, SetMsgAct.class));
        // Push and friend are each clicked once and prog update is left alone; back then closes
        // this instance.
        screen.findViewById(R.id.act_set_msg_push_cb).performClick();
        screen.findViewById(R.id.act_set_msg_friend_cb).performClick();
        screen.findViewById(R.id.view_top_bar_back_btn).performClick();

        // A separate new instance, so the states it shows must come from where the screen stored
        // them, not from the first instance's views.
        Activity again = Host.start(new Intent(app, SetMsgAct.class));
        assertTrue(((CheckBox) again.findViewById(R.id.act_set_msg_push_cb)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.act_set_msg_prog_update_cb)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.act_set_msg_friend_cb)).isChecked());
    }
}
