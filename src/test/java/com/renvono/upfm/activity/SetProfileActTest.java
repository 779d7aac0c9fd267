/*
 * Robolectric tests for the profile screen, using the seed user "小鹿". The main test loads the
 * basic list and changes sex through the picker. It sets an avatar through gallery and crop
 * results, saves, then reads the user back through UpBusUser.getMyUserInfo to confirm what the
 * server holds. The other tests open the account tab to show the mobile and ModifyPasswordAct, and
 * check that without a login only a server message appears.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.bus.UpBusUser;
import com.renvono.upfm.entity.ItemMultiParent;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetProfileActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), SetProfileAct.class);
    }

    private static String detail(ListView list, int position) {
        return ((ItemMultiParent) list.getAdapter().getItem(position)).getDetail();
    }

    @Test
    public void loadsAndSavesProfile() {
        Host.login("小鹿", "12345678");   // a seed user with sex 0 (none) and city 广州
        // An ActivityController is kept instead of using Host.start so the test can drive pause,
        // stop, restart and resume by hand around the picker result.
        ActivityController<SetProfileAct> controller = Host.keep(Robolectric.buildActivity(SetProfileAct.class, intent())).setup();
        Activity act = controller.get();
        Host.run(1500);
        ListView list = (ListView) act.findViewById(R.id.frag_set_profile_basic_lv);
        // Row 1 is sex, empty for sex 0, and row 5 is city.
        assertEquals("", detail(list, 1));
        assertEquals("广州", detail(list, 5));

        // sex: the picker answers 男; back on this screen (which reloads the user) the row shows it
        list.performItemClick(null, 1, 1);
        // The picker row is tapped with a null view; position 0 is "男".
        Activity picker = Host.next(1000);
        assertEquals(SelectUserInfoAct.class, picker.getClass());
        ((ListView) picker.findViewById(R.id.act_select_user_info_elv)).performItemClick(null, 0, 0);
        ShadowActivity shadowPicker = shadowOf(picker);
        // The result is delivered while the screen is stopped, then it is restarted and resumed,
        // which is the order a real return from the picker follows.
        controller.pause().stop();
        shadowOf(act).receiveResult(picker.getIntent(), shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        controller.restart().resume();
        Host.run(1500);
        // The list is looked up again after the reload before its rows are read.
        list = (ListView) act.findViewById(R.id.frag_set_profile_basic_lv);
        assertEquals("男", detail(list, 1));

        // avatar: a picture from the gallery, cropped; the save then uploads it
        act.findViewById(R.id.view_profile_basic_list_header_avatar_add_img).performClick();
        // An 8×8 PNG is written so the gallery URI points at a real file. The IOException is
        // wrapped because the test method declares no checked exceptions.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // The gallery request is answered with the file URI; this makes the screen ask for a crop,
        // which is answered with a 16×16 bitmap.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));

        act.findViewById(R.id.view_profile_basic_list_footer_save_btn).performClick();
        Host.run(1500);
        assertEquals("资料修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UpBusUser.getInstance().getCacheUserAnonymous());
        assertTrue(UpBusUser.getInstance().getCacheUserIcon().endsWith(".jpg"));
        // A one-element array lets the anonymous listener hand its result out; the loop below
        // polls up to 50 × 100 ms for it.
        UserInfo[] saved = new UserInfo[1];
        UpBusUser.getInstance().getMyUserInfo(0, new UpHttpRespListener() {
            public void onHttpResponse(Object result, int requestId) { saved[0] = (UserInfo) ((ApiResponse<?>) result).getContent(); }
            public void onHttpResponseWithError(Object result, int requestId, int errCode) { }
        });
        for (int i = 0; i < 50 && saved[0] == null; i++) Host.run(100);
        // Picker row 0 ("男") is saved as sex 1, and the city the user already had, 广州, is kept.
        assertEquals(1, saved[0].getUser_sex());
        assertEquals("广州", saved[0].getUser_city());

        act.findViewById(R.id.act_set_profile_account_rl).performClick();
        Host.run(300);
        // The account tab shows the seed user's mobile.
        assertEquals("13800000003", ((TextView) act.findViewById(R.id.frag_set_profile_account_tv)).getText().toString());
    }

    @Test
    public void accountTabOpensModifyPasswordWithMobile() {
        Host.login("小鹿", "12345678");
        Activity act = Host.start(intent());
        Host.run(1500);
        act.findViewById(R.id.act_set_profile_account_rl).performClick();
        Host.run(300);
        act.findViewById(R.id.frag_set_profile_account_mdf_psw_btn).performClick();
        Activity modify = Host.next(1000);
        assertEquals(ModifyPasswordAct.class, modify.getClass());
        assertEquals("13800000003", ((TextView) modify.findViewById(R.id.act_modify_psw_mbphone_num_et)).getText().toString());
    }

    @Test
    public void withoutSessionShowsServerMessageAndNoProfile() {
        // With no login, the screen shows the server's message and never inflates the basic
        // profile list.
        Activity act = Host.start(intent());
        Host.run(1500);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(act.findViewById(R.id.frag_set_profile_basic_lv));
    }
}
