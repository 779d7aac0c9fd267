/*
 * Robolectric tests of the entry screen shown before login. Each test starts a fresh EntryAct
 * through Host.start and checks where a tap leads, using the Intent returned by
 * SplashActTest.asked or the Activity returned by Host.next. The tests cover the three plain
 * buttons, a weibo login that first registers a new user and then logs the same user in, the
 * upgrade dialog whose download is handed to the installer, a forced upgrade, and the back-key
 * exit prompt. Tests that steer the app through system properties clear those properties in
 * finally, so later tests in the same JVM see the defaults.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.renvono.upfm.activity.SplashActTest.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    private static Activity entry() {
        return Host.start(new Intent(RuntimeEnvironment.getApplication(), EntryAct.class));
    }

    /**
     * Each call starts a new entry screen, so one tap's navigation cannot affect the next. It
     * returns the component class name of the Intent that asked(1000) yields.
     */
    private static String tap(int button) {
        entry().findViewById(button).performClick();
        return asked(1000).getComponent().getClassName();
    }

    @Test
    public void buttonsOpenRegisterLoginAndGuestMain() {
        assertEquals(RegisterAct.class.getName(), tap(R.id.act_entry_register_btn));
        assertEquals(LoginAct.class.getName(), tap(R.id.act_entry_login_btn));
        assertEquals(MainAct.class.getName(), tap(R.id.act_entry_walk_aroung_btn));
        // Checked after the guest tap: walking around stores the user id "anonymous".
        assertEquals("anonymous", UserApi.getInstance().getUserId());

        entry().findViewById(R.id.act_entry_weixin_btn).performClick();
        // The weixin button opens no screen here; only the toast text it shows is checked.
        assertEquals("请先安装微信客户端。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboLoginRegistersNewUserThenLogsIn() {
        // Adds System.nanoTime() modulo 1000000000 to 2000000000, so each run is likely to use a
        // uid the backend has not seen. The first weibo login then goes to registration instead of
        // main.
        String uid = String.valueOf(2000000000L + System.nanoTime() % 1000000000L);
        System.setProperty("upfm.weibo.uid", uid);
        System.setProperty("upfm.weibo.screen_name", "微博" + uid);
        // The avatar URL points at a file on the same backend that Host.backend() returns.
        System.setProperty("upfm.weibo.profile_image_url", Host.backend().getBaseUrl() + "/ra/files/avatar_10001.png");
        try {
            entry().findViewById(R.id.act_entry_weibo_btn).performClick();
            Activity register = Host.next(10000);
            assertEquals(RegisterAct.class, register.getClass());
            assertEquals("填写资料", ((TextView) register.findViewById(R.id.view_top_bar_title_tv)).getText().toString());
            // The screen name set above must arrive as the prefilled nickname on the registration
            // form.
            assertEquals("微博" + uid, ((EditText) register.findViewById(R.id.frag_regist_2_nickname_et)).getText().toString());
            Host.run(1000);
            register.findViewById(R.id.frag_regist_2_complete_btn).performClick();
            assertEquals(MainAct.class.getName(), asked(10000).getComponent().getClassName());
            assertEquals("微博" + uid, UserApi.getInstance().getUserName());

            // The id created by registration is kept. The second weibo tap, with the same
            // properties, must go straight to main as the same user.
            String userId = UserApi.getInstance().getUserId();
            entry().findViewById(R.id.act_entry_weibo_btn).performClick();
            assertEquals(MainAct.class.getName(), asked(10000).getComponent().getClassName());
            assertEquals(userId, UserApi.getInstance().getUserId());
        } finally {
            System.clearProperty("upfm.weibo.uid");
            System.clearProperty("upfm.weibo.screen_name");
            System.clearProperty("upfm.weibo.profile_image_url");
        }
    }

    @Test
    public void newerVersionOffersDownloadThatOpensInstaller() {
        // Setting stub.upgradeVersion to 9.9.9 is what makes the entry screen show the upgrade
        // dialog checked below.
        System.setProperty("stub.upgradeVersion", "9.9.9");
        try {
            Activity entry = entry();
            // Polls up to 50 times with Host.run(100), about five seconds, because the dialog
            // appears only after the version check answers, which is after start returns.
            for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Host.run(100);
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(entry.getString(R.string.title_dialog_upgrade), shadowOf(dialog).getTitle());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.run(100);

            // The download id stored on UpApplication is used to look up the enqueued request in
            // the shadow DownloadManager. Its URI must be the backend's /ra/files/upfm.apk.
            long id = UpApplication.getInstance().getDownloadId();
            DownloadManager dm = (DownloadManager) entry.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(Host.backend().getBaseUrl() + "/ra/files/upfm.apk",
                    shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());

            Intent installer = asked(1000);   // the host's download manager fetches it and says it is complete
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The installer must point at a file that exists and is not empty.
            assertTrue(new java.io.File(installer.getData().getPath()).length() > 0);
            // Tested as a bit mask, because other flags may be set alongside
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            System.clearProperty("stub.upgradeVersion");
        }
    }

    @Test
    public void backAsksThenClosesEveryScreen() {
        // As after login → forgot → reset password, which leaves the login screen below.
        Activity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
        Activity entry = entry();
        // Only a key-down is dispatched, so the confirm dialog must appear without a matching
        // key-up.
        entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(entry.getString(R.string.hint_ques_exit_app), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertTrue(entry.isFinishing());
        // The login screen below must be finishing too, so confirming the exit closes more than
        // the screen that asked.
        assertTrue(login.isFinishing());
    }

    @Test
    public void forcedUpgradeWithoutMessageSaysUpdateAndCancelExits() {
        System.setProperty("stub.upgradeVersion", "9.9.9");
        System.setProperty("stub.upgradeForce", "1");
        // A forced upgrade with an empty message must fall back to the default forced-upgrade
        // text.
        System.setProperty("stub.upgradeMsg", "");
        try {
            Activity entry = entry();
            for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Host.run(100);
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Checked with endsWith, since the dialog message may carry text before the default
            // text.
            assertTrue(shadowOf(dialog).getMessage().toString().endsWith(entry.getString(R.string.label_dialog_upgrade_force_defmsg)));
            // On a forced upgrade the negative button does not just dismiss the dialog; the entry
            // screen must finish.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            Host.run(100);
            assertTrue(entry.isFinishing());
        } finally {
            System.clearProperty("stub.upgradeVersion");
            System.clearProperty("stub.upgradeForce");
            System.clearProperty("stub.upgradeMsg");
        }
    }
}
