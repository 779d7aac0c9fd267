/*
 * Tests the profile editor. The first test waits for the profile to load and replaces the avatar
 * and the cover through the pick-and-crop result flow. It then changes the one-line sign, sex and
 * city, saves, and checks the values UserApi now holds. The second test points the app at an
 * unreachable host so loading fails, then dismisses the error dialog. It then checks that saving
 * still sends the nickname typed into the field. The answer, askedForResult, choose, type and
 * awaitToast helpers come from other test classes.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.renvono.upfm.activity.RegisterActTest.awaitToast;
import static com.renvono.upfm.activity.RegisterActTest.type;
import static com.renvono.upfm.activity.SelectUserInfoActTest.answer;
import static com.renvono.upfm.activity.SelectUserInfoActTest.askedForResult;
import static com.renvono.upfm.activity.SelectUserInfoActTest.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * Writes a blank square PNG with the given side length, so the picker and cropper read a real
     * image file; try-with-resources closes the stream even if compress throws.
     */
    private static void png(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void loadsEditsAndSavesProfile() throws Exception {
        Host.login("听众小王", "12345678");
        Activity profile = Host.start(new Intent(RuntimeEnvironment.getApplication(), MyProfileAct.class));
        EditText nickname = profile.findViewById(R.id.act_my_profile_nickname_et);
        // Polls up to 50 times in 100 ms steps, about five seconds, until the load fills the
        // nickname field.
        for (int i = 0; i < 50 && nickname.getText().length() == 0; i++) {
            Host.run(100);
        }
        assertEquals("听众小王", nickname.getText().toString());

        File picked = new File(profile.getCacheDir(), "picked.png");
        png(picked, 600);
        profile.findViewById(R.id.act_my_profile_avatar_add_img).performClick();
        // The avatar flow needs two answers: first the picked file, then the crop result, which
        // carries a 256 by 256 bitmap in the "data" extra.
        answer(profile, new Intent().setData(Uri.fromFile(picked)));
        answer(profile, new Intent().putExtra("data", Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)));

        profile.findViewById(R.id.act_my_profile_mdf_cover_btn_tr).performClick();
        answer(profile, new Intent().setData(Uri.fromFile(picked)));
        // The crop app writes the cover into the file the screen named.
        Intent crop = askedForResult(profile);
        // The target path is read back from the crop request's EXTRA_OUTPUT, and a 512-pixel PNG
        // is written there before the result is delivered, so the screen finds the file it named.
        png(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 512);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());

        type(profile, R.id.act_my_profile_one_word_et, "周末电台见");
        profile.findViewById(R.id.act_my_profile_sex_btn_rl).performClick();
        // Index 1 picks the second option, which is saved as sex value 2, checked below.
        choose(profile, 1);
        profile.findViewById(R.id.act_my_profile_city_btn_rl).performClick();
        // One index for each level of the city picker.
        choose(profile, 0, 1);

        profile.findViewById(R.id.view_top_bar_right_btn).performClick();
        awaitToast(profile.getString(R.string.hint_modify_user_info_succeed));
        assertTrue(profile.isFinishing());
        UserApi user = UserApi.getInstance();
        assertEquals("周末电台见", user.getUserSign());
        assertEquals(2, user.getUserSex());
        // The value is passed as the failure message, so a wrong name is printed if the check
        // fails.
        assertTrue(user.getUserIcon(), user.getUserIcon().endsWith(".jpg"));
        assertTrue(user.getUserCover(), user.getUserCover().contains("PROFILE_COVER_"));
    }

    @Test
    public void saveAfterTheProfileFailedToLoadSendsTheTypedNickname() {
        Host.login("听众小王", "12345678");
        // The old host is kept so the finally block restores it even if the wait fails, leaving
        // the rest of the run on the usual backend.
        String host = System.getProperty("upfm.host");
        System.setProperty("upfm.host", "http://127.0.0.1:9");
        Activity profile;
        try {
            profile = Host.start(new Intent(RuntimeEnvironment.getApplication(), MyProfileAct.class));
            assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        } finally {
            System.setProperty("upfm.host", host);
        }
        // The positive button closes the load-error dialog, and the screen stays open for editing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        type(profile, R.id.act_my_profile_nickname_et, "小王改名");
        profile.findViewById(R.id.view_top_bar_right_btn).performClick();
        awaitToast(profile.getString(R.string.hint_modify_user_info_succeed));
        assertEquals("小王改名", UserApi.getInstance().getUserName());
    }
}
