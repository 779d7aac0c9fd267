/*
 * Robolectric tests of the program editor against the test backend. open logs in, starts the
 * editor with an optional ProgramDetail extra, waits until the type group rows exist, then fills
 * in the name and intro. call wraps one ProgramManager request and polls for the response content,
 * and detail uses it to reload a program for checks. The tests cover creating with a cover and a
 * column, editing an existing program without a new cover, and two refusals: a missing cover and a
 * server-side limit.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.callback.ResponseCallback;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.ProgramDetail;
import com.renvono.upfm.model.ProgramDraft;
import com.renvono.upfm.service2.ProgramManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditFmActTest {

    private Application app;

    @Before
    public void setUp() {
        Host.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the editor and waits until the column groups (column/class) are shown. */
    private EditFmAct open(String user, ProgramDetail program, String name, String intro) throws InterruptedException {
        Host.login(user, "12345678");
        EditFmAct act = (EditFmAct) Host.start(new Intent(app, EditFmAct.class).putExtra("PROGRAM", program));
        // The groups are filled from a backend response, so each of up to 50 rounds pairs a real
        // 100 ms sleep with Host.run(100).
        for (int i = 0; i < 50 && types(act).getChildCount() == 0; i++) {
            Thread.sleep(100);
            Host.run(100);
        }
        ((EditText) act.findViewById(R.id.act_edit_fm_name_et)).setText(name);
        ((EditText) act.findViewById(R.id.act_edit_fm_intro_et)).setText(intro);
        return act;
    }

    private static LinearLayout types(Activity act) {
        return act.findViewById(R.id.act_edit_fm_type_container_ll);
    }

    private static String chosen(Activity act, int group) {
        // Reads the detail text of a group row, which shows what was chosen in that group.
        return ((TextView) types(act).getChildAt(group).findViewById(R.id.view_audio_type_mdf_dtl_tv)).getText().toString();
    }

    /** Runs one ProgramManager request and waits for the backend's content. */
    private static ProgramDetail call(java.util.function.Consumer<ResponseCallback> request) throws InterruptedException {
        // The one-element array hands the content from the callback to the polling loop. onError
        // leaves it null, so call then returns null after the wait.
        final Object[] got = new Object[1];
        request.accept(new ResponseCallback() {
            @Override
            public void onSuccess(Object result, int requestCode) {
                got[0] = ((ApiResponse<?>) result).getContent();
            }

            @Override
            public void onError(Object result, int requestCode, int errorCode) {
            }
        });
        for (int i = 0; i < 50 && got[0] == null; i++) {
            Thread.sleep(100);
            Host.run(100);
        }
        // The cast assumes the content is a ProgramDetail. After an error or a timeout the result
        // is null.
        return (ProgramDetail) got[0];
    }

    private static ProgramDetail detail(long programId) throws InterruptedException {
        return call(c -> ProgramManager.getInstance().loadProgramDetail(programId, 0, c));
    }

    /**
     * Checks the save toast and that the next activity is ProgramDtlAct in edit mode, then returns
     * its PROGRAM_ID extra. A programId of 0 or less skips the id check, for new programs whose id
     * is not known beforehand.
     */
    private static long assertOpensProgramPage(long programId) {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_fm_save_succeed), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProgramDtlAct.class.getName(), next.getComponent().getClassName());
        if (programId > 0) assertEquals(programId, next.getLongExtra("PROGRAM_ID", -1));
        assertTrue(next.getBooleanExtra("PROG_EDIT_MODE", false));
        return next.getLongExtra("PROGRAM_ID", -1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createWithCoverAndColumnOpensProgramPageInEditMode() throws Exception {
        EditFmAct act = open("听众小王", null, "小王电台", "随便聊聊");
        // The editor shows exactly two type groups for this user.
        assertEquals(2, types(act).getChildCount());

        types(act).getChildAt(0).performClick();
        // Clicking group 0 starts the selection screen for a result. The test starts that screen
        // itself, picks the first column, confirms, and hands the result back through
        // receiveResult.
        ShadowActivity.IntentForResult choose = shadowOf(act).getNextStartedActivityForResult();
        Activity select = Host.start(choose.intent);
        ListView columns = select.findViewById(R.id.act_select_fm_info_lv);
        columns.performItemClick(columns.getAdapter().getView(0, null, columns), 0, 0);
        select.findViewById(R.id.act_select_fm_ok_btn).performClick();
        shadowOf(act).receiveResult(choose.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The chosen text is shown with two trailing spaces.
        assertEquals("音乐  ", chosen(act, 0));

        EditSubjActTest.pickCover(act, R.id.act_edit_fm_mdf_cover_btn_tr);
        EditSubjActTest.submit(act);
        // Passing -1 skips the id check, and the returned id is then used to load the new program.
        ProgramDetail created = detail(assertOpensProgramPage(-1));
        assertEquals("小王电台", created.getProgram_name());
        // Column id 111 is the one chosen above; the edit test creates its draft with the same
        // column.
        assertEquals("111", created.getColumn_id());
        // The stored cover path has to come from the uploaded image.
        assertTrue(created.getProgram_cover().contains("/PROG_"));
    }

    @Test
    public void editShowsChosenColumnsAndSavesWithoutNewCover() throws Exception {
        Host.login("听众小王", "12345678");
        ProgramDraft draft = new ProgramDraft();
        draft.setProgram_name("小王夜谈");
        draft.setColumns(java.util.List.of(111));
        // The program is created directly through ProgramManager, with null for the cover
        // arguments, before the editor opens it.
        ProgramDetail program = call(c -> ProgramManager.getInstance().createProgram(draft, null, null, 0, c));

        EditFmAct act = open("听众小王", program, "小王夜谈", "晚上好");
        // The editor preselects the program's saved column.
        assertEquals("音乐  ", chosen(act, 0));
        // No cover is picked here, so saving has to succeed with the existing cover.
        EditSubjActTest.submit(act);
        assertOpensProgramPage(program.getProgram_id());
        assertEquals("晚上好", detail(program.getProgram_id()).getProgram_intro());
    }

    @Test
    public void createNeedsCoverAndShowsServerRefusal() throws Exception {
        EditFmAct act = open("晓声", null, "第四个电台", "简介");
        // With no cover picked, the top bar's right button brings up an alert dialog and no toast.
        act.findViewById(R.id.view_top_bar_right_btn).performClick();
        Host.run(500);
        assertEquals(app.getString(R.string.hint_error_fm_cover_empty),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        EditSubjActTest.pickCover(act, R.id.act_edit_fm_mdf_cover_btn_tr);
        EditSubjActTest.submit(act);
        // With a cover picked, the backend refuses this user and the editor stays open.
        assertEquals("您可开办的电台数已用完", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
