/*
 * Robolectric tests that walk the registration screen the way a user would, then check what it
 * produced. stepOne fills step one: the mobile, a "get code" tap with its countdown, the SMS code
 * and a password. The full test then fills step two: an avatar through gallery and crop results, a
 * nickname, a sign, and the sex and city pickers. It then checks that MainAct is asked for and
 * that UserApi holds what was typed. The helpers sms, type, awaitToast and newMobile are
 * package-visible statics, so other screen tests can reuse them.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.service2.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.renvono.upfm.activity.SelectUserInfoActTest.answer;
import static com.renvono.upfm.activity.SelectUserInfoActTest.choose;
import static com.renvono.upfm.activity.SplashActTest.asked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActTest {

    @Before
    public void setUp() {
        // Runs before each test so that the backend Host.backend() returns is in place before any
        // activity starts; sms() calls it again to read its base URL.
        Host.backend();
    }

    /** The SMS code the stand-in backend "sent" to the mobile. */
    static String sms(String mobile) throws Exception {
        // The mobile goes into the query string without URL encoding, which only holds up for the
        // all-digit numbers newMobile and the tests pass. The whole response body, read as UTF-8,
        // is the code.
        try (InputStream in = new URL(Host.backend().getBaseUrl() + "/stub/sms?mobile=" + mobile).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void awaitToast(String text) {
        // Polls at most 50 times, giving the host 100 ms each time, which is about 5 s in all, and
        // stops early once the latest toast matches.
        for (int i = 0; i < 50 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Host.run(100);
        }
        // Asserted again after the loop, so a timeout fails with the toast text that was actually
        // shown.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    static String newMobile() {
        // The "139" prefix plus the last eight digits of nanoTime, zero-padded, gives eleven
        // digits. For example, 123456789012 % 100000000 = 56789012 gives "13956789012", and 42
        // would give "13900000042". Each call gives a different number, so repeated runs do not
        // reuse one.
        return "139" + String.format("%08d", System.nanoTime() % 100000000L);
    }

    /** Step 1 as a user fills it: mobile, "get code" (checked: countdown), the code, password. */
    private static Activity stepOne(String mobile, String code) throws Exception {
        Activity register = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegisterAct.class));
        assertEquals(register.getString(R.string.title_register),
                ((TextView) register.findViewById(R.id.view_top_bar_title_tv)).getText().toString());
        type(register, R.id.frag_regist_1_mbphone_num_et, mobile);
        TextView getCode = register.findViewById(R.id.frag_regist_1_get_again_btn_tv);
        getCode.performClick();
        // The countdown is checked straight after the click, with no Host.run, so the label change
        // and the disabled button must happen synchronously in the click handler.
        assertEquals(register.getString(R.string.label_get_auth_code_again) + "(60)", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // The code is read only after the "sent" toast, which shows that the request for it has
        // gone through.
        awaitToast(register.getString(R.string.register_hint_auth_code_sent));
        // Passing null uses the real code fetched from the backend;
        // badMobileAndWrongCodeAreRefused passes "wrong" to get a refusal.
        type(register, R.id.frag_regist_1_auth_code_et, code != null ? code : sms(mobile));
        type(register, R.id.frag_regist_1_login_psw_et, "abcd1234");
        // Step two is not awaited here; each caller polls for what it expects next.
        register.findViewById(R.id.frag_regist_1_next_btn).performClick();
        return register;
    }

    @Test
    public void twoStepsWithAvatarSexAndCityOpenMain() throws Exception {
        Activity register = stepOne(newMobile(), null);
        // Step two is ready once its nickname field exists; this polls up to 50 × 100 ms for it.
        for (int i = 0; i < 50 && register.findViewById(R.id.frag_regist_2_nickname_et) == null; i++) {
            Host.run(100);
        }

        // The avatar tap asks for a gallery pick. answer() takes that request, answers it with the
        // file URI and returns the request, so its action can be checked.
        register.findViewById(R.id.frag_regist_2_avatar_add_img).performClick();
        File picked = new File(register.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 300×300 PNG is written so the URI handed back points at an existing file.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(Intent.ACTION_GET_CONTENT, answer(register, new Intent().setData(Uri.fromFile(picked))).getAction());
        // The gallery answer makes the screen ask for a crop of the same URI; that request is
        // answered with a 256×256 bitmap in the "data" extra.
        Intent crop = answer(register, new Intent().putExtra("data", Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)));
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());

        String nickname = "新人" + System.nanoTime() % 100000;
        type(register, R.id.frag_regist_2_nickname_et, nickname);
        type(register, R.id.frag_regist_2_one_word_et, "你好");
        register.findViewById(R.id.frag_regist_2_sex_btn_rl).performClick();
        // Sex row 1 is "女" (see SelectUserInfoActTest.pick(1, 1)), and it is stored as user sex 2,
        // as asserted below.
        choose(register, 1);
        register.findViewById(R.id.frag_regist_2_city_btn_rl).performClick();
        // Row 0 opens the first province, and row 1, its first city, is "东城区".
        choose(register, 0, 1);
        assertEquals("东城区", ((TextView) register.findViewById(R.id.frag_regist_2_city_dtl_tv)).getText().toString());

        register.findViewById(R.id.frag_regist_2_complete_btn).performClick();
        // The next activity asked for must be MainAct; asked(10000) supplies that intent.
        assertEquals(MainAct.class.getName(), asked(10000).getComponent().getClassName());
        UserApi user = UserApi.getInstance();
        assertEquals(nickname, user.getUserName());
        assertEquals(2, user.getUserSex());
        assertEquals("你好", user.getUserSign());
        // The failure message is the icon value itself, which shows what came back instead of a
        // ".jpg" name.
        assertTrue(user.getUserIcon(), user.getUserIcon().endsWith(".jpg"));
        // No log line tagged with a name ending in "RegisterAct" may contain the user's auth
        // value.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.tag.endsWith("RegisterAct") && item.msg.contains(user.getUserAuth()));
        }
    }

    @Test
    public void badMobileAndWrongCodeAreRefused() throws Exception {
        // "12345" is refused before any request is sent: the error toast is there with no
        // Host.run, and the button keeps its plain label, so no countdown started.
        Activity register = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegisterAct.class));
        type(register, R.id.frag_regist_1_mbphone_num_et, "12345");
        TextView getCode = register.findViewById(R.id.frag_regist_1_get_again_btn_tv);
        getCode.performClick();
        assertEquals(register.getString(R.string.register_error_mobile_num), ShadowToast.getTextOfLatestToast());
        assertEquals(register.getString(R.string.label_get_auth_code), getCode.getText().toString());

        // A valid new mobile with the code "wrong" goes through the full step one and must be
        // rejected by the server.
        register = stepOne(newMobile(), "wrong");
        awaitToast("验证码错误");
        assertNull(register.findViewById(R.id.frag_regist_2_nickname_et));
        // A refused registration leaves no user logged in: the user id stays the empty string.
        assertEquals("", UserApi.getInstance().getUserId());
    }

    @Test
    public void agreementShowsItsAsset() {
        Activity register = Host.start(new Intent(RuntimeEnvironment.getApplication(), RegisterAct.class));
        register.findViewById(R.id.frag_regist_1_user_agreement_btntv).performClick();
        // Host.next(1000) yields the activity the agreement tap started.
        Activity agreement = Host.next(1000);
        assertEquals(UserAgreementAct.class, agreement.getClass());
        WebView web = agreement.findViewById(R.id.act_user_agreement_wv);
        // The agreement page is loaded from the APK assets, not over the network.
        assertEquals("file:///android_asset/user_agreement.htm", shadowOf(web).getLastLoadedUrl());
    }
}
