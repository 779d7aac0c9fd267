/*
 * Tests the recording screen, opened for a program id. Before each test a user logs in; after it,
 * any recording left running is stopped. The rec field holds the screen under test, and tap,
 * recording and tearDown act on it, so each test sets rec first. It covers recording, pausing and
 * saving into the subject editor, name checks, discarding and a missing program id. It also covers
 * the sound panel's slide, a looping music slot, a failed start, and a screen closed
 * mid-recording.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.service.PlayerBinder;
import com.renvono.upfm.widget.RecorderControler;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecorderActTest {

    private UpApplication app;
    private RecorderAct rec;

    @Before
    public void setUp() {
        Host.backend();
        app = (UpApplication) RuntimeEnvironment.getApplication();
        Host.login("晓声", "12345678");
    }

    @After
    public void tearDown() {
        // Tests whose screen closed itself set rec to null, and this check skips the stop for
        // them.
        if (rec != null) rec.stopRecording();
    }

    private RecorderAct start(int programId) {
        // The extra key is spelled "PROGROM_ID", the same key the editor intent carries below; -1
        // is used later for a missing program.
        rec = (RecorderAct) Host.start(new Intent(app, RecorderAct.class).putExtra("PROGROM_ID", programId));
        return rec;
    }

    private File recording() {
        // The live recording is the recorder's current file name inside its record directory.
        return new File(rec.recorder.getRecordDir(), rec.recorder.getRecordFileName());
    }

    private void tap(int id) {
        rec.findViewById(id).performClick();
        // A short looper run after each click lets posted UI work settle before the next check.
        Host.run(100);
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.run(100);
    }

    private AlertDialog askName(String name) {
        // Taps save, types the name into the dialog's EditText and confirms; the dialog is
        // returned for any caller that wants it.
        tap(R.id.act_recorder_topbar_ok_btn_rl);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        answer(dialog, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    @Test
    public void recordPauseAndSaveOpensSubjectEditor() throws Exception {
        LocalRecordAct local = (LocalRecordAct) Host.start(new Intent(app, LocalRecordAct.class));
        Host.run(1500);
        local.findViewById(R.id.act_localrecord_tr).performClick();
        // The recorder opened from the local-record screen carries that screen's program id,
        // compared against local.programId at the end.
        rec = (RecorderAct) Host.next(1000);

        tap(R.id.act_recorder_on_off_btn_img);
        assertTrue(rec.recorder.isRecording());
        assertTrue(recording().exists());
        TextView time = rec.findViewById(R.id.view_recorder_timebar_time_tv);
        // The timer needs real time to pass, so each of up to 50 rounds sleeps 100 ms and runs the
        // looper, until the time leaves 00:00.
        for (int i = 0; i < 50 && time.getText().toString().startsWith("00:00"); i++) {
            Thread.sleep(100);
            Host.run(50);
        }
        // Expected form: between one and nine elapsed seconds, then the 60-minute limit.
        assertTrue(time.getText().toString().matches("00:0[1-9]/60:00"));
        // the bar starts where the 750-wide design puts it (70), scaled to the bar's width as the cursor is
        int barWidth = rec.findViewById(R.id.act_recorder_timebar).getWidth();
        View bar = rec.findViewById(R.id.view_recorder_timebar_probar);
        // For example, a 1500-pixel-wide bar gives 1500 * 70 / 750 = 140, using the same integer
        // division as the assertion.
        assertEquals(barWidth * 70 / 750, ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).leftMargin);

        tap(R.id.act_recorder_on_off_btn_img);
        assertTrue(rec.recorder.isPaused());
        // Saving while paused turns the recording into talk.mp3 in the same directory and opens
        // the subject editor with that path.
        askName("talk");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditSubjAct.class.getName(), next.getComponent().getClassName());
        File saved = new File(rec.recorder.getRecordDir(), "talk.mp3");
        assertEquals(saved.getAbsolutePath(), next.getStringExtra("AUDIO_PATH"));
        assertTrue(saved.exists());
        assertEquals(local.programId, next.getIntExtra("PROGROM_ID", -1));

        Activity editor = Host.start(next);
        ((EditText) editor.findViewById(R.id.act_edit_subj_name_et)).setText("第一次录音");
        EditSubjActTest.pickCover(editor, R.id.act_edit_subj_mdf_cover_btn_tr);
        EditSubjActTest.submit(editor);
        assertEquals(app.getString(R.string.hint_create_subj_succeed), ShadowToast.getTextOfLatestToast());
        // After the subject is created the app asks for the program page; starting it lists the
        // new subject at position 2.
        Activity page = Host.start(shadowOf(app).getNextStartedActivity());
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.act_program_dtl_lv)).getRefreshableView();
        assertTrue(Host.until(() -> list.getCount() > 2, 5000));
        assertEquals("第一次录音", ((Subject) list.getItemAtPosition(2)).getSubject_title());
    }

    @Test
    public void saveRefusesBlankOrTakenName() throws Exception {
        start(1);
        tap(R.id.act_recorder_on_off_btn_img);
        // An existing taken.mp3 makes the name "taken" collide.
        new File(rec.recorder.getRecordDir(), "taken.mp3").createNewFile();

        // A single space counts as blank and is refused with the empty-name toast.
        askName(" ");
        assertEquals(app.getString(R.string.hint_error_recorder_file_name_empty), ShadowToast.getTextOfLatestToast());
        askName("taken");
        // showedToast searches every toast shown so far, so the check passes even if a later toast
        // followed; the recording survives and the screen stays open.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.hint_error_recorder_file_name_same)));
        assertTrue(recording().exists());
        assertFalse(rec.isFinishing());
    }

    @Test
    public void backDiscardsRecording() {
        start(1);
        tap(R.id.act_recorder_on_off_btn_img);
        File file = recording();
        tap(R.id.act_recorder_topbar_back_btn_rl);
        // Confirming the discard dialog deletes the recording file and closes the screen.
        answer(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertTrue(rec.isFinishing());
    }

    @Test
    public void withoutProgramIdRecorderCloses() {
        start(-1);
        // With -1 the screen finishes during start, and rec is cleared so tearDown skips it.
        assertTrue(rec.isFinishing());
        rec = null;
    }

    /** The x offset the panel's slide draws it at on its first frame, relative to where it is laid out. */
    private static float slideStart(View panel, Animation slide) {
        View parent = (View) panel.getParent();
        // The animation must be initialised with the panel's and parent's sizes so that relative
        // translations resolve to pixels.
        slide.initialize(panel.getWidth(), panel.getHeight(), parent.getWidth(), parent.getHeight());
        return slideAt(slide, AnimationUtils.currentAnimationTimeMillis());
    }

    private static float slideAt(Animation slide, long time) {
        // Reads the horizontal translation from the animation's transform matrix at the given
        // time.
        Transformation frame = new Transformation();
        slide.getTransformation(time, frame);
        float[] values = new float[9];
        frame.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void soundPanelSlidesOpenAndClosedFromWhereItLies() {
        start(1);
        View panel = rec.findViewById(R.id.view_recorder_controler_right_container_rl);
        rec.findViewById(R.id.view_recorder_controler_sound_btn_rl).performClick();
        Animation open = panel.getAnimation();
        // An offset of 0 means the opening slide starts where the panel lies, not shifted by its
        // width.
        assertEquals(0f, slideStart(panel, open), 0f);
        // Sampling one second later drives the opening animation past its end, so it has completed
        // before the panel is closed.
        slideAt(open, AnimationUtils.currentAnimationTimeMillis() + 1000);   // the frame after its end
        Host.run(100);
        rec.findViewById(R.id.view_recorder_controler_sound_back_btn_rl).performClick();
        // The closing slide also starts from the panel's current place.
        assertEquals(0f, slideStart(panel, panel.getAnimation()), 0f);
    }

    @Test
    public void musicSlotPlaysPickedFileAndLoops() throws Exception {
        // An empty file is enough for the slot's label and the picked path.
        File song = new File(Environment.getExternalStorageDirectory(), "song.mp3");
        song.createNewFile();
        start(1);
        tap(R.id.view_recorder_controler_add_music_1_tr);
        ShadowActivity.IntentForResult pick = shadowOf(rec).getNextStartedActivityForResult();
        assertEquals(SelectAudioAct.class.getName(), pick.intent.getComponent().getClassName());
        // The picker's result carries the path in "audio_path", and the slot then shows the file
        // name.
        shadowOf(rec).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("audio_path", song.getAbsolutePath()));
        assertEquals("song.mp3", ((TextView) rec.findViewById(R.id.view_recorder_controler_add_music_1_tv)).getText().toString());

        PlayerBinder player = app.getPlayerBinder();
        RecorderControler slots = rec.findViewById(R.id.act_recorder_controler);
        // Playing a slot starts the recorder as well as the player.
        tap(R.id.view_recorder_controler_play_1_img);
        assertTrue(rec.recorder.isRecording());
        assertTrue(player.isPlaying());

        tap(R.id.view_recorder_controler_cycle_1_img);
        // With looping on, 61 seconds of idled looper time leave the slot still playing; after the
        // second tap turns looping off, the same idle leaves it stopped.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(player.isPlaying());
        assertTrue(slots.isFirstAudioPlaying());

        tap(R.id.view_recorder_controler_cycle_1_img);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertFalse(slots.isFirstAudioPlaying());
    }

    @Test
    public void failedStartCountsNothingAndCanBeTriedAgain() throws Exception {
        start(1);
        // A file stands where the recordings' folder goes, so the recorder cannot start.
        File dir = new File(rec.recorder.getRecordDir());
        // The parent is created so a plain file can sit at the directory's path; createNewFile
        // returning true confirms nothing was there before.
        dir.getParentFile().mkdirs();
        assertTrue(dir.createNewFile());
        TextView time = rec.findViewById(R.id.view_recorder_timebar_time_tv);
        String before = time.getText().toString();

        tap(R.id.act_recorder_on_off_btn_img);
        assertFalse(rec.recorder.isRecording());
        // Real time passes after the failed start, and the time label must be unchanged, showing
        // no timer was left running.
        Thread.sleep(1500);
        Host.run(100);
        assertEquals(before, time.getText().toString());
        // A second attempt fails the same way instead of resuming something that never started.
        tap(R.id.act_recorder_on_off_btn_img);
        assertFalse(rec.recorder.isRecording());
    }

    @Test
    public void recorderClosedWhileRecordingLeavesNoCountToTheNext() throws Exception {
        // Host.keep wraps the controller, which runs the full setup lifecycle and is kept so the
        // screen can be torn down mid-recording.
        ActivityController<RecorderAct> first = Host.keep(Robolectric.buildActivity(RecorderAct.class,
                new Intent(app, RecorderAct.class).putExtra("PROGROM_ID", 1))).setup();
        rec = first.get();
        tap(R.id.act_recorder_on_off_btn_img);
        assertTrue(rec.recorder.isRecording());
        first.pause().stop().destroy();
        // The 2.5 s sleep gives any timer left by the first screen time to tick, and the second
        // screen must not show those ticks.
        Thread.sleep(2500);
        Host.run(100);

        start(1);
        tap(R.id.act_recorder_on_off_btn_img);
        TextView time = rec.findViewById(R.id.view_recorder_timebar_time_tv);
        for (int i = 0; i < 50 && time.getText().toString().startsWith("00:00"); i++) {
            Thread.sleep(100);
            Host.run(50);
        }
        // Exactly one counted second shows that the second screen started from zero rather than
        // from the first screen's leftover time.
        assertEquals("00:01/60:00", time.getText().toString());
    }
}
