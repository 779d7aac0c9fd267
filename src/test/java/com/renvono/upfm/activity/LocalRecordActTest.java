/*
 * Robolectric tests of the local recordings list. setUp creates a.mp3, b.mp3 and note.txt in the
 * recorder folder given by StoragePaths. start logs in a user, or stores a guest when given null,
 * opens the screen and runs it for 1500 ms. tapRow clicks a view inside the row for a given file,
 * and moreAction also presses a button in the dialog opened by that row's more button. The tests
 * cover playing and stopping a record, opening the subject editor with a record, refusing to
 * delete a record while it plays, and asking a guest to create a program.
 */
package com.renvono.upfm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.util.storage2.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalRecordActTest {

    private UpApplication app;
    private File a;

    @Before
    public void setUp() throws Exception {
        Host.backend();
        app = (UpApplication) RuntimeEnvironment.getApplication();
        File dir = new File(StoragePaths.getInstance().recorderDir(app));
        // mkdirs makes sure the folder exists before createNewFile is called in it.
        dir.mkdirs();
        a = new File(dir, "a.mp3");
        a.createNewFile();
        new File(dir, "b.mp3").createNewFile();
        // note.txt is not a recording: the screen is expected to list only the two .mp3 files.
        new File(dir, "note.txt").createNewFile();
    }

    private LocalRecordAct start(String user) {
        if (user == null) {   // a guest, as EntryAct stores one
            UserApi.getInstance().setUserId("anonymous");
            // Clears the auth along with storing "anonymous", so the guest holds no credentials
            // from an earlier login.
            UserApi.getInstance().setUserAuth("");
        } else {
            Host.login(user, "12345678");
        }
        LocalRecordAct act = (LocalRecordAct) Host.start(new Intent(app, LocalRecordAct.class));
        Host.run(1500);
        return act;
    }

    private static void tapRow(LocalRecordAct act, File file, int id) {
        ListView list = act.findViewById(R.id.act_localrecord_lv);
        int i = 0;
        while (!file.getAbsolutePath().equals(list.getAdapter().getItem(i))) i++;
        // getView with a null convertView builds a row view for position i, and the click goes to
        // the child with the given id.
        list.getAdapter().getView(i, null, list).findViewById(id).performClick();
        Host.run(300);
    }

    private static void moreAction(LocalRecordAct act, File file, int button) {
        tapRow(act, file, R.id.item_local_record_more);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
    }

    @Test
    public void listsRecordsAndTapPlaysThenStops() {
        LocalRecordAct act = start("晓声");
        // Three files were created, but only the two .mp3 files are counted.
        assertEquals(2, act.recordAdapter.getCount());
        PlayerBinder player = app.getPlayerBinder();

        tapRow(act, a, R.id.item_local_record_tr);
        assertTrue(player.isPlaying());
        assertEquals(a.getAbsolutePath(), act.recordAdapter.getPlayingPath());

        tapRow(act, a, R.id.item_local_record_tr);
        assertFalse(player.isPlaying());
        // After a stop the playing path is the empty string, not null.
        assertEquals("", act.recordAdapter.getPlayingPath());
    }

    @Test
    public void createSubjectOpensEditorWithRecordAndProgram() {
        LocalRecordAct act = start("晓声");
        // The seeded user already has a program, so programId is positive when the editor is
        // opened.
        assertTrue(act.programId > 0);
        moreAction(act, a, R.id.dialog_local_record_more_crate_subj_btn);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditSubjAct.class.getName(), next.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), next.getStringExtra("AUDIO_PATH"));
        // Read with getIntExtra, so programId must travel as an int under the PROGROM_ID key.
        assertEquals(act.programId, next.getIntExtra("PROGROM_ID", -1));
    }

    @Test
    public void deleteIsRefusedWhilePlayingOtherwiseConfirmed() {
        LocalRecordAct act = start("晓声");
        tapRow(act, a, R.id.item_local_record_tr);
        // The first tap started playback, so delete must be refused with a toast and the file
        // kept.
        moreAction(act, a, R.id.dialog_local_record_more_delete_btn);
        assertEquals(act.getString(R.string.local_record_hint_del_err_audio_playing), ShadowToast.getTextOfLatestToast());
        assertTrue(a.exists());

        // A second tap on the same row stops playback, so the next delete asks for confirmation
        // instead.
        tapRow(act, a, R.id.item_local_record_tr);
        moreAction(act, a, R.id.dialog_local_record_more_delete_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertFalse(a.exists());
        // After the confirmed delete, the list drops from two rows to one.
        assertEquals(1, act.recordAdapter.getCount());
    }

    @Test
    public void guestWithoutProgramIsAskedToCreateOne() {
        // A guest has no program, so opening the screen must ask to create one; confirming opens
        // EditFmAct.
        start(null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.hint_ques_startup_fm), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(100);
        assertEquals(EditFmAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
