/*
 * Tests the program detail screen: a header with tabs above a pull-to-refresh list that shows
 * subjects, the introduction, or similar programs. open starts the screen for a program and fills
 * the shared page and list fields that the other helpers read, so it must run first in each test.
 * One test has a listener subscribe, browse the tabs, collect, share and play. Another shows that
 * a guest is asked to log in instead of subscribing. The third has the owner, in edit mode, delete
 * a subject and reach the create-subject entry.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.UpApplication;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.Subject;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.service2.UserApi;
import com.renvono.upfm.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgramDtlActTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity page;
    private ListView list;

    @Before
    public void setUp() {
        Host.backend();
    }

    private void open(long programId, boolean edit) {
        page = Host.start(new Intent(app, ProgramDtlAct.class).putExtra("PROGRAM_ID", programId).putExtra("PROG_EDIT_MODE", edit));
        list = ((PullToRefreshListView) page.findViewById(R.id.act_program_dtl_lv)).getRefreshableView();
        // Five is the row count the list reaches once programs 2 and 3 are loaded; both callers
        // rely on it.
        assertTrue(Host.until(() -> list.getCount() == 5, 5000));
    }

    private String subscribeLabel() {
        // Reads the subscribe button's label, which flips between the two label_prog_subcrip
        // strings.
        return ((TextView) page.findViewById(R.id.view_progdtl_list_header_subcrip_tv)).getText().toString();
    }

    private void tapMore(int position, int button) {
        // Opens the row's more menu and taps one of its buttons by id, taking the menu as the
        // latest AlertDialog.
        Host.row(list, position).findViewById(R.id.litem_subject_more_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
    }

    private boolean toasted(int text) {
        // Polls until the given string resource is the latest toast, since these toasts follow
        // server replies.
        return Host.until(() -> page.getString(text).equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void listenerSubscribesBrowsesCollectsSharesAndPlays() {
        Host.login("小鹿", "12345678");
        open(2, false);
        assertEquals("深夜脱口秀", ((TextView) page.findViewById(R.id.view_top_bar_title_tv)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.act_program_create_subj_tr).getVisibility());

        page.findViewById(R.id.view_progdtl_list_header_subcrip_btn_tr).performClick();
        // The label flips at once on click, while the manager's state follows the server, so the
        // label is read directly and the subscription is waited for.
        assertEquals(page.getString(R.string.label_prog_subcrip_2), subscribeLabel());
        assertTrue(Host.until(() -> ProgramManager.getInstance().isSubscribed(2), 5000));
        page.findViewById(R.id.view_progdtl_list_header_subcrip_btn_tr).performClick();
        assertEquals(page.getString(R.string.label_prog_subcrip_1), subscribeLabel());
        assertTrue(Host.until(() -> !ProgramManager.getInstance().isSubscribed(2), 5000));

        Host.pull(page.findViewById(R.id.act_program_dtl_lv), -300);
        // Program 2 has no further page, so the pull only toasts and the list keeps five rows.
        assertTrue(toasted(R.string.hint_no_more_data));
        assertEquals(5, list.getCount());

        page.findViewById(R.id.view_progdtl_list_header_top_intro_tv).performClick();
        // The intro tab shrinks the list to three rows; the row at position 2 holds the intro text
        // and starts nothing.
        assertEquals(3, list.getCount());
        Host.tapItem(list, 2);   // the intro row opens no subject
        assertNull(shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.view_progdtl_list_header_top_like_tv).performClick();
        assertEquals(4, list.getCount());   // four similar programs, two to a row
        Host.tapItem(list, 3);
        assertNull(shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.view_progdtl_list_header_top_subj_tv).performClick();
        assertEquals(5, list.getCount());

        // Back on the subjects tab, position 2 holds the third episode, passed whole as a
        // serialized Subject.
        Host.tapItem(list, 2);
        Intent subject = shadowOf(app).getNextStartedActivity();
        assertEquals(SubjectDtlAct.class.getName(), subject.getComponent().getClassName());
        assertEquals("深夜脱口秀 第3期", ((Subject) subject.getSerializableExtra("SUBJECT")).getSubject_title());

        tapMore(3, R.id.dialog_subj_more_collection_btn);
        assertTrue(toasted(R.string.program_dtl_hint_subj_collect_ok));
        tapMore(3, R.id.dialog_subj_more_share_btn);
        // Sharing starts a chooser, so the share text is read from the intent wrapped in
        // EXTRA_INTENT; the row at position 3 maps to subject id 5.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/ra/share.jsp?subject_id=5"));

        // Playing the row at position 4 hands subject 4 and its program 2 to the player binder.
        Host.row(list, 4).findViewById(R.id.litem_subject_play_img).performClick();
        assertEquals(4L, ((UpApplication) app).getPlayerBinder().getCurrentSubject().getSubject_id());
        assertEquals(2L, ((UpApplication) app).getPlayerBinder().getCurrentProgram().getProgram_id());
    }

    @Test
    public void guestIsAskedToLogInInsteadOfSubscribing() {
        // Setting the id to "anonymous" without logging in makes the screen treat the session as a
        // guest.
        UserApi.getInstance().setUserId("anonymous");
        open(2, false);
        page.findViewById(R.id.view_progdtl_list_header_subcrip_btn_tr).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.hint_anonymous_login_for_more_function), shadowOf(dialog).getMessage().toString());
        assertEquals(page.getString(R.string.label_prog_subcrip_1), subscribeLabel());
        // The dialog takes the place of the request, so both the label and the subscription stay
        // as they were.
        assertFalse(ProgramManager.getInstance().isSubscribed(2));
    }

    @Test
    public void ownerDeletesASubjectAndGetsTheCreateEntry() {
        Host.login("晓声", "12345678");
        open(3, true);
        assertEquals(View.GONE, page.findViewById(R.id.view_progdtl_list_header_subcrip_btn_tr).getVisibility());
        // Edit mode on the owner's program hides the subscribe button and shows the modify button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_progdtl_list_header_modify_btn_tr).getVisibility());

        tapMore(2, R.id.dialog_subj_more_delete_btn);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation starts with the subject title in title marks, here the third episode at
        // position 2.
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("《情感树洞 第3期》"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list drops to four rows once the delete request completes.
        assertTrue(Host.until(() -> list.getCount() == 4, 5000));

        page.findViewById(R.id.act_program_create_subj_tr).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_create_subj_select_audio_btn).performClick();
        // The create dialog's select-audio button asks for SelectAudioAct.
        assertEquals(SelectAudioAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
