/*
 * Tests the tab opened by the fourth bottom-bar tab of MainAct, for one seed user who has a
 * channel and one who has none. tapRow clicks a row and reads the next started intent through the
 * shadow application without starting that activity, so the tab stays in front for the next tap.
 * Host.until is used where a row needs a backend answer before it opens anything.
 */
package com.renvono.upfm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.activity.DownloadPageAct;
import com.renvono.upfm.activity.EditFmAct;
import com.renvono.upfm.activity.LocalRecordAct;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.MyMessageAct;
import com.renvono.upfm.activity.MyProfileAct;
import com.renvono.upfm.activity.ProgramDtlAct;
import com.renvono.upfm.activity.SubjCollectAct;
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
public class MyFragTest {

    /**
     * The shadow of this application records every activity the app asks to start.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity main;

    @Before
    public void setUp() {
        Host.backend();
    }

    private void openTab() {
        main = Host.start(new Intent(app, MainAct.class));
        // Clicking the bottom-bar tab switches MainAct to this fragment, and 300 ms of looper time
        // let the switch settle.
        main.findViewById(R.id.view_bottom_bar_tab_4_rl).performClick();
        Host.run(300);
    }

    private String tapRow(int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity that this tap started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerAndRowsOpenTheirScreens() {
        Host.login("晓声", "12345678");
        // a notice arrived after the messages row was last opened
        ((UpApplication) app).getStorage().putString("hx_msg_last_notification_receive_time", String.valueOf(System.currentTimeMillis()));
        openTab();
        assertEquals("晓声", ((TextView) main.findViewById(R.id.frag_my_username_tv)).getText().toString());
        assertEquals("每周更新，欢迎订阅", ((TextView) main.findViewById(R.id.frag_my_sign_tv)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.frag_my_sex_img).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.frag_my_message_rp_img).getVisibility());

        assertEquals(MyMessageAct.class.getName(), tapRow(R.id.frag_my_message_rl_btn));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.frag_my_message_rp_img).getVisibility());
        assertEquals(MyProfileAct.class.getName(), tapRow(R.id.frag_my_profile_rl));
        assertEquals(LocalRecordAct.class.getName(), tapRow(R.id.frag_my_recorder_rl_btn));
        assertEquals(DownloadPageAct.class.getName(), tapRow(R.id.frag_my_download_rl_btn));
        assertEquals(SubjCollectAct.class.getName(), tapRow(R.id.frag_my_collection_rl_btn));

        main.findViewById(R.id.frag_my_channel_rl_btn).performClick();
        // The peek waits without taking the intent, and the next line then takes it; the channel
        // row opens its screen only after a backend answer.
        assertTrue(Host.until(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent channel = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgramDtlAct.class.getName(), channel.getComponent().getClassName());
        // Program 3 is this user's channel, and it opens in edit mode.
        assertEquals(3L, channel.getLongExtra("PROGRAM_ID", 0));
        assertTrue(channel.getBooleanExtra("PROG_EDIT_MODE", false));
    }

    @Test
    public void userWithoutChannelIsOfferedToCreateOne() {
        Host.login("听众小王", "12345678");
        openTab();
        main.findViewById(R.id.frag_my_channel_rl_btn).performClick();
        // For a user with no channel, the row asks in a dialog whether to start one, and the
        // dialog's positive button opens EditFmAct.
        assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.hint_ques_startup_fm), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals(EditFmAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
