/*
 * Robolectric tests of the subject editor screen. setUp logs in a seeded user and writes 2048 zero
 * bytes to talk.mp3. start opens the editor with that audio path, a program id and a title.
 * pickCover answers the gallery pick and then the crop request. submit taps OK and polls until a
 * new toast appears. Program 3 is expected to upload and open the program page in edit mode, and
 * program 4 to be refused by the server; the other tests cover a missing cover and a missing
 * program or audio.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditSubjActTest {

    private Application app;
    private File audio;

    @Before
    public void setUp() throws IOException {
        Host.backend();
        app = RuntimeEnvironment.getApplication();
        Host.login("晓声", "12345678");
        // start passes this file's absolute path as AUDIO_PATH; the second case of
        // missingProgramOrAudioClosesEditor leaves that extra out.
        audio = new File(app.getExternalFilesDir(null), "talk.mp3");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[2048]);
        }
    }

    /** Taps the cover row, picks a picture in the gallery and lets the crop screen write it. */
    static void pickCover(Activity act, int rowId) throws IOException {
        act.findViewById(rowId).performClick();
        // The row click must have started an activity for result; answering with this same intent
        // routes the result to the pick request.
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        File picture = new File(act.getCacheDir(), "picture.png");
        writePng(picture);
        // Answering the pick with a file Uri is what makes the editor start the crop request read
        // on the next line.
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
        // The crop intent carries its target as the "output" Uri extra; a PNG is written at that
        // path before answering, because the answer Intent sent back is empty.
        writePng(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        shadowOf(act).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /**
     * Writes a 600 by 600 ARGB_8888 bitmap as PNG at quality 100; used for both the picked picture
     * and the crop output.
     */
    private static void writePng(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The title is typed after the activity has started, so the name field holds it when OK is
     * tapped.
     */
    private EditSubjAct start(int programId, String title) {
        EditSubjAct act = (EditSubjAct) Host.start(new Intent(app, EditSubjAct.class)
                .putExtra("AUDIO_PATH", audio.getAbsolutePath()).putExtra("PROGROM_ID", programId));
        ((EditText) act.findViewById(R.id.act_edit_subj_name_et)).setText(title);
        return act;
    }

    /** Taps OK and waits (real time, for the upload thread) until the screen answers. */
    static void submit(Activity act) throws InterruptedException {
        // The toast count before the tap is the baseline. The loop ends at the first new toast, or
        // after 100 passes of 100 ms sleep (about ten seconds), so a screen that never answers
        // lets the test go on and fail at its assertion.
        int shown = ShadowToast.shownToastCount();
        act.findViewById(R.id.view_top_bar_right_btn).performClick();
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(100);
            Host.run(100);
        }
    }

    @Test
    public void uploadOpensProgramPageInEditMode() throws Exception {
        EditSubjAct act = start(3, "第一次录音");
        pickCover(act, R.id.act_edit_subj_mdf_cover_btn_tr);
        submit(act);
        assertEquals(app.getString(R.string.hint_create_subj_succeed), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgramDtlAct.class.getName(), next.getComponent().getClassName());
        // Read as a long with -1 as the default, so this fails if the extra is missing or was not
        // put as a long.
        assertEquals(3L, next.getLongExtra("PROGRAM_ID", -1));
        assertTrue(next.getBooleanExtra("PROG_EDIT_MODE", false));
    }

    @Test
    public void withoutCoverNothingIsSent() {
        EditSubjAct act = start(3, "第一次录音");
        // Tapped directly rather than through submit, since no toast is expected and submit would
        // sleep out all of its passes.
        act.findViewById(R.id.view_top_bar_right_btn).performClick();
        Host.run(500);
        assertEquals(app.getString(R.string.edit_subj_err_empty_cover),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A null latest toast means neither a success nor a failure toast was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalByServerIsShownAndEditorStays() throws Exception {
        EditSubjAct act = start(4, "别人的电台");
        pickCover(act, R.id.act_edit_subj_mdf_cover_btn_tr);
        submit(act);
        // The failure toast is the string resource, a colon, then the reason text returned by the
        // server for program 4.
        assertEquals(app.getString(R.string.hint_error_create_subj_fail) + ":无权操作", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void missingProgramOrAudioClosesEditor() {
        // The first case has the audio but program id -1; the second has program 1 but no
        // AUDIO_PATH. Both editors must already be finishing when start returns.
        assertTrue(start(-1, "").isFinishing());
        assertTrue(((Activity) Host.start(new Intent(app, EditSubjAct.class).putExtra("PROGROM_ID", 1))).isFinishing());
    }
}
