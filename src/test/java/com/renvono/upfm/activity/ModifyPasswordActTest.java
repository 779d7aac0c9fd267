/*
 * Drives the password-reset screen end to end under Robolectric, against the backend that
 * Host.backend() prepares before the test. The test requests an SMS code and checks the resend
 * countdown label. It then submits a wrong code, then the real one read back through the shared
 * sms helper. Finally it logs in on the login screen with the new password, which shows the change
 * reached the server. Typing, toast and started-activity helpers are borrowed from other test
 * classes.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.renvono.upfm.activity.RegisterActTest.awaitToast;
import static com.renvono.upfm.activity.RegisterActTest.sms;
import static com.renvono.upfm.activity.RegisterActTest.type;
import static com.renvono.upfm.activity.SplashActTest.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void smsCodeAndNewPasswordOpenEntry() throws Exception {
        String mobile = "13800000003";
        Activity reset = Host.start(new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordAct.class));
        type(reset, R.id.act_modify_psw_mbphone_num_et, mobile);
        TextView getCode = reset.findViewById(R.id.act_modify_psw_get_again_btn_tv);
        getCode.performClick();
        // The button text switches at once to the resend label with the countdown start appended,
        // for example the label followed by "(60)".
        assertEquals(reset.getString(R.string.label_get_auth_code_again) + "(60)", getCode.getText().toString());
        awaitToast(reset.getString(R.string.register_hint_auth_code_sent));

        // A quote and a backslash in the new password reach the server as typed.
        String password = "12\"34\\5678";
        // A wrong code must be refused with the wrong-code toast while every field keeps its text,
        // so the second attempt only has to replace the code.
        type(reset, R.id.act_modify_psw_auth_code_et, "wrong");
        type(reset, R.id.act_modify_psw_new_psw_et, password);
        type(reset, R.id.act_modify_psw_confirm_psw_et, password);
        assertTrue(reset.findViewById(R.id.act_modify_psw_ok_btn).isEnabled());
        reset.findViewById(R.id.act_modify_psw_ok_btn).performClick();
        awaitToast("验证码错误");

        // sms(mobile) supplies the code the backend issued for this number, so no second request
        // is needed; the password fields still hold the password typed above.
        type(reset, R.id.act_modify_psw_auth_code_et, sms(mobile));
        reset.findViewById(R.id.act_modify_psw_ok_btn).performClick();
        assertEquals(EntryAct.class.getName(), asked(10000).getComponent().getClassName());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Reaching MainAct with the typed password shows the server stored it exactly, quote and
        // backslash included.
        Activity login = Host.start(new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
        type(login, R.id.act_login_user_name_et, mobile);
        type(login, R.id.act_login_psw_et, password);
        login.findViewById(R.id.act_login_btn).performClick();
        assertEquals(MainAct.class.getName(), asked(10000).getComponent().getClassName());
    }
}
