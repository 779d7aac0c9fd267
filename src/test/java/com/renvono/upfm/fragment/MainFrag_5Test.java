/*
 * Tests MainFrag_5, the settings fragment. It covers the upgrade check in the settings list, the
 * Wi-Fi-only download switch, the feedback, channel and profile rows, logout, and the upgrade
 * check while the backend is unreachable. setUp logs in, starts MainAct, lets MainAct's own
 * upgrade answer arrive, then swaps in the fragment. The upgrade answer depends on the system
 * property stub.upgradeVersion, which tearDown clears so that a newer version set in one test
 * never reaches the next.
 */
package com.renvono.upfm.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.activity.AdviceAct;
import com.renvono.upfm.activity.LoginAct;
import com.renvono.upfm.activity.MainAct;
import com.renvono.upfm.activity.MyFmAct;
import com.renvono.upfm.activity.SetProfileAct;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.service2.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainFrag_5Test {

    private MainAct main;

    @Before
    public void setUp() {
        Host.backend();
        Host.login("晓声", "12345678");
        main = (MainAct) Host.start(new Intent(RuntimeEnvironment.getApplication(), MainAct.class));
        Host.run(1000);   // MainAct's own upgrade check comes back first
        main.getSupportFragmentManager().beginTransaction().replace(R.id.act_main_container_fl, new MainFrag_5()).commit();
        Host.run(500);
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.upgradeVersion");
    }

    private ListView settings() {
        // The settings list is a plain ListView, not a pull-to-refresh wrapper, and its rows are
        // clicked by adapter position.
        return (ListView) main.findViewById(R.id.frag_main_5th_setting_lv);
    }

    @Test
    public void settingsUpgradeWifiFeedbackChannelsProfileAndLogout() {
        assertEquals("晓声", ((TextView) main.findViewById(R.id.view_setting_list_header_username_tv)).getText().toString());

        // no newer version on the stand-in: a toast says so
        settings().performItemClick(null, 1, 1);
        Host.run(1500);
        assertEquals("已经是最新的版本了", ShadowToast.getTextOfLatestToast());
        // a newer version: the dialog, and its positive button queues the download
        System.setProperty("stub.upgradeVersion", "9.9.9");
        settings().performItemClick(null, 1, 1);
        Host.run(1500);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        // A download id other than -1 shows that the positive button queued a download.
        assertNotEquals(-1L, UpApplication.getInstance().getDownloadId());

        // Wi-Fi only downloads: on by default, off and on again; the current download service reads the same setting
        CheckBox wifi = (CheckBox) main.findViewById(R.id.view_setting_list_header_wifi_cb);
        assertTrue(wifi.isChecked());
        wifi.performClick();
        // Each read passes a default opposite to the expected value, so it passes only if the
        // click really stored the setting; here a missing key would give true and fail.
        assertFalse(UpApplication.getInstance().getStorage().getBoolean("is_download_with_wifi", true));
        wifi.performClick();
        // Here a missing key would give false and fail.
        assertTrue(UpApplication.getInstance().getStorage().getBoolean("is_download_with_wifi", false));

        // Position 2 is the feedback row.
        settings().performItemClick(null, 2, 2);
        assertEquals(AdviceAct.class, Host.next(1000).getClass());
        main.findViewById(R.id.view_setting_list_header_my_fm_rl).performClick();
        assertEquals(MyFmAct.class, Host.next(1000).getClass());
        main.findViewById(R.id.view_setting_list_header_profile_rl).performClick();
        assertEquals(SetProfileAct.class, Host.next(1000).getClass());

        // The footer's exit button logs out: LoginAct starts, MainAct finishes and the stored user
        // id is emptied.
        main.findViewById(R.id.view_setting_list_footer_exit_btn).performClick();
        assertEquals(LoginAct.class, Host.next(1000).getClass());
        assertTrue(main.isFinishing());
        assertEquals("", UserApi.getInstance().getUserId());
    }

    @Test
    public void upgradeCheckWithBackendDownShowsNetworkError() {
        String host = System.getProperty("upfm.host");
        // Nothing answers at this local address, so the upgrade request fails. The finally block
        // restores the host setting for the rest of the run.
        System.setProperty("upfm.host", "http://127.0.0.1:1");
        try {
            settings().performItemClick(null, 1, 1);
            Host.run(2000);
        } finally {
            System.setProperty("upfm.host", host);
        }
        // After the failure, the activity's dialog container is hidden and an alert dialog is
        // showing.
        assertEquals(View.GONE, main.findViewById(R.id.act_main_dialog_container_rl).getVisibility());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
