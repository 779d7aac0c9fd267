/*
 * Tests the screen that lists the signed-in user's own channels. The first test creates a channel
 * through ProgramManager, waits for its asynchronous callback, then opens the screen. It checks
 * the row count, the start-a-channel button, opening the row in edit mode and deleting it through
 * a long-press confirmation. The second test shows that a user with no channel is prompted to
 * start one, and that declining closes the screen.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.ProgramDraft;
import com.renvono.upfm.service2.ProgramManager;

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
public class MyFmActTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.backend();
    }

    @Test
    public void ownChannelsListedCountedAndDeleted() {
        Host.login("听众小王", "12345678");
        // a channel made the way EditFmAct makes one (its draft sent as the draft's own type)
        ProgramDraft draft = new ProgramDraft();
        draft.setProgram_name("小王电台");
        // A one-element array lets the anonymous callback set a flag that the lambda given to
        // Host.until can read, since captured locals must be effectively final.
        boolean[] made = new boolean[1];
        // Only success matters here, so onError does nothing, and a failed create shows up as the
        // wait below returning false.
        ProgramManager.getInstance().createProgram(draft, null, null, 1, new ResponseCallback() {
            @Override
            public void onSuccess(Object result, int requestCode) {
                made[0] = true;
            }

            @Override
            public void onError(Object result, int requestCode, int errorCode) {
            }
        });
        assertTrue(Host.until(() -> made[0], 5000));

        Activity page = Host.start(new Intent(app, MyFmAct.class));
        ListView list = page.findViewById(R.id.act_my_fm_program_lv);
        // The row appears only after the list request returns, so the count is polled rather than
        // read once.
        assertTrue(Host.until(() -> list.getCount() == 1, 5000));
        assertEquals(View.VISIBLE, page.findViewById(R.id.act_my_fm_startup_btntv).getVisibility());   // two more allowed
        Host.tapItem(list, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertTrue(open.getBooleanExtra("PROG_EDIT_MODE", false));

        // Calls the long-click listener directly with the first row's view, in place of a real
        // long press.
        list.getOnItemLongClickListener().onItemLongClick(list, Host.row(list, 0), 0, 0);   // a long press on the row
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message starts with the channel name in title marks, here the name set
        // on the draft.
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("《小王电台》"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row goes away only after the delete request completes, hence the wait instead of an
        // immediate count check.
        assertTrue(Host.until(() -> list.getCount() == 0, 5000));
    }

    @Test
    public void ownerOfNoChannelIsAskedToStartOne() {
        Host.login("听众小王", "12345678");
        Activity page = Host.start(new Intent(app, MyFmAct.class));
        // The prompt appears once the empty channel list comes back, so the test waits for any
        // dialog to exist.
        assertTrue(Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.hint_ques_startup_fm), shadowOf(prompt).getMessage().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.act_my_fm_startup_btntv).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button finishes the activity; a short looper run lets that be processed
        // before isFinishing is checked.
        Host.run(100);
        assertTrue(page.isFinishing());
    }
}
