package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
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
}
