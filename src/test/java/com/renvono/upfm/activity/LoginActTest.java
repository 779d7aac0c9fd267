/*
 * Robolectric tests of the login screen. login types a name and password, checks that the button
 * is enabled and taps it; message returns the latest dialog's text, or null when no dialog has
 * been shown. The tests cover a mobile login that leads to MainAct and stores the user name and
 * auth, a wrong password that shows the server's message and leaves no user id, and the
 * forgot-password and register links.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.service2.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.renvono.upfm.activity.SplashActTest.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    private static Activity login(String name, String password) {
        Activity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
        ((EditText) login.findViewById(R.id.act_login_user_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.act_login_psw_et)).setText(password);
        // Asserts that the login button is enabled once both fields are filled.
        assertTrue(login.findViewById(R.id.act_login_btn).isEnabled());
        login.findViewById(R.id.act_login_btn).performClick();
        return login;
    }

    @Test
    public void mobileAndPasswordOpenMain() {
        login("13800000002", "12345678");
        assertEquals(MainAct.class.getName(), asked(10000).getComponent().getClassName());
        assertEquals("夜话", UserApi.getInstance().getUserName());
        assertTrue(UserApi.getInstance().getUserAuth().length() > 0);
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        Activity login = login("13800000002", "wrong-password");
        // Polls up to 50 times with Host.run(100) until the dialog shows the server's text, since
        // the failed login answers after the click returns.
        for (int i = 0; i < 50 && !"用户名或密码错误".equals(message()); i++) {
            Host.run(100);
        }
        assertEquals("用户名或密码错误", message());
        // A failed login must leave the stored user id empty.
        assertEquals("", UserApi.getInstance().getUserId());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotAndRegisterLinksOpenTheirScreens() {
        Activity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
        login.findViewById(R.id.act_login_forget_psw_tv).performClick();
        assertEquals(ModifyPasswordAct.class.getName(), asked(1000).getComponent().getClassName());
        login.findViewById(R.id.act_login_new_register_btntv).performClick();
        assertEquals(RegisterAct.class.getName(), asked(1000).getComponent().getClassName());
    }

    /**
     * String.valueOf turns the dialog's CharSequence into a String, so equals with a literal
     * works. The null result before any dialog exists lets the polling loop compare without
     * failing.
     */
    static String message() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
