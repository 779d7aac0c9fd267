/*
 * Checks each row of the settings screen for a logged-in user: the account text, clearing the
 * cache, the upgrade check, the password and advice screens, and logging out. The main screen is
 * started before settings so that logout can be shown to finish both. Launches made by rows are
 * read with SplashActTest.asked, which takes the next requested intent without starting it, so
 * each click must be followed by exactly one read, in order.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.service2.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.renvono.upfm.activity.RegisterActTest.awaitToast;
import static com.renvono.upfm.activity.SplashActTest.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void rowsDoTheirJobsAndLogoutOpensEntry() {
        Host.login("13800000004", "12345678");
        UpApplication app = UpApplication.getInstance();
        // An empty list is stored under this key so that the null read after clearing proves the
        // entry was removed rather than never there.
        app.getCacheStorage().putObject("hot_program_list", new ArrayList<String>());
        Activity main = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
        Activity setting = Host.start(new Intent(RuntimeEnvironment.getApplication(), SettingAct.class));
        // The account row shows the mobile number used to log in.
        assertEquals("13800000004", ((TextView) setting.findViewById(R.id.act_setting_account_tv)).getText().toString());

        setting.findViewById(R.id.act_setting_clean_cache_rl_btn).performClick();
        assertEquals(setting.getString(R.string.setting_hint_clean_cache_succeed), ShadowToast.getTextOfLatestToast());
        // With a default of null, a null result means the cache no longer holds the key.
        assertNull(app.getCacheStorage().getObject("hot_program_list", null));

        setting.findViewById(R.id.act_setting_upgrade_rl_btn).performClick();
        // The upgrade answer arrives later, so the toast is awaited rather than read at once.
        awaitToast(setting.getString(R.string.hint_upgrade_already_newest));

        setting.findViewById(R.id.act_setting_mdf_psw_rl_btn).performClick();
        // asked polls every 100 ms for up to 1000 ms and throws AssertionError if nothing was
        // requested.
        Intent reset = asked(1000);
        assertEquals(ModifyPasswordAct.class.getName(), reset.getComponent().getClassName());
        assertEquals("13800000004", reset.getStringExtra("mobile_num"));
        setting.findViewById(R.id.act_setting_give_advise_rl_btn).performClick();
        assertEquals(AdviceAct.class.getName(), asked(1000).getComponent().getClassName());

        setting.findViewById(R.id.act_setting_exit_account_btn).performClick();
        // Logout clears the user id to an empty string and finishes both started screens.
        assertEquals(EntryAct.class.getName(), asked(1000).getComponent().getClassName());
        assertEquals("", UserApi.getInstance().getUserId());
        assertTrue(main.isFinishing() && setting.isFinishing());
    }
}
