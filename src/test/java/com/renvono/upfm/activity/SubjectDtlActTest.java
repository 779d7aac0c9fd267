/*
 * Exercises the subject detail page: its header of praisers and subscribe button, paging and
 * posting comments, replying, sharing and praising, plus a guest, an offline post and missing ids.
 * The helpers all work on the fields page and comments, which open sets afresh, so a later open in
 * the same test moves every helper to the new page. Comments are posted through send, and outcomes
 * that arrive later are checked with Host.until over up to 5000 ms. Praising is done on subject 2
 * so that subject 1 keeps its praisers for other tests.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.Comment;
import com.renvono.upfm.service2.ProgramManager;
import com.renvono.upfm.service2.SubjectManager;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubjectDtlActTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open, or directly from Host.next in the offline test; read by every helper below.
     */
    private Activity page;
    private ListView comments;

    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * Both ids go as long extras; passing 0 for both is the not-found case.
     */
    private void open(long programId, long subjectId) {
        page = Host.start(new Intent(app, SubjectDtlAct.class).putExtra("PROGRAM_ID", programId).putExtra("SUBJECT_ID", subjectId));
        comments = ((PullToRefreshListView) page.findViewById(R.id.act_subject_dtl_1st_lv)).getRefreshableView();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Only fills the text box and clicks send; whether anything is posted is up to the page.
     */
    private void send(String words) {
        ((EditText) page.findViewById(R.id.act_subject_dtl_comment_et)).setText(words);
        page.findViewById(R.id.act_subject_dtl_send_btn).performClick();
    }

    /**
     * Compares against the latest toast only, so an older matching toast followed by a different
     * one fails.
     */
    private boolean toasted(int text) {
        return Host.until(() -> page.getString(text).equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Each call takes one started intent off the queue, or null if none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void userSeesPraisersSubscribesCommentsRepliesSharesAndPraises() {
        Host.login("阿木", "12345678");
        open(1, 1);
        // Two rows come before the comments, so 5 means three seed comments, the newest at
        // position 2.
        assertTrue(Host.until(() -> comments.getCount() == 5, 5000));
        assertEquals("清晨音乐台 第1期", text(R.id.view_top_bar_title_tv));
        assertEquals("2", text(R.id.view_subjdtl_list_header_praise_count_tv));
        // Only two people praised subject 1, so the third avatar slot stays invisible.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.view_subjdtl_list_header_praise_3_avatar_rimg).getVisibility());

        page.findViewById(R.id.view_subjdtl_list_header_praise_1_avatar_rimg).performClick();
        assertEquals("10002", nextStarted().getStringExtra("user_id"));
        page.findViewById(R.id.view_subjdtl_list_header_rarrow_rl).performClick();
        Intent praisers = nextStarted();
        assertEquals(PraiseUserAct.class.getName(), praisers.getComponent().getClassName());
        assertEquals(1L, praisers.getLongExtra("subj_id", 0));

        page.findViewById(R.id.view_subjdtl_list_header_subcrip_btn_tr).performClick();
        // The label changes at once on click, while the subscription itself is confirmed later
        // through ProgramManager.
        assertEquals(page.getString(R.string.label_prog_subcrip_2), text(R.id.view_subjdtl_list_header_subcrip_tv));
        assertTrue(Host.until(() -> ProgramManager.getInstance().isSubscribed(1), 5000));

        // A negative pull asks for the next page of comments; there is none, so only a toast
        // comes.
        Host.pull(page.findViewById(R.id.act_subject_dtl_1st_lv), -300);
        assertTrue(toasted(R.string.hint_comment_no_more_data));

        send("第一次来听");
        assertTrue(toasted(R.string.hint_comment_post_succeed));
        assertTrue(Host.until(() -> comments.getCount() == 6, 5000));
        // A new comment goes in at position 2, ahead of the seed comments, and the count goes from
        // 5 to 6.
        assertEquals("第一次来听", ((Comment) comments.getItemAtPosition(2)).getComment_content());

        // Tapping a comment makes the next send a reply to its author, named in the text box hint.
        Host.tapItem(comments, 4);   // the comment of 晓声 (second in the seed, a reply to 听众小王)
        assertTrue(((EditText) page.findViewById(R.id.act_subject_dtl_comment_et)).getHint().toString().contains("晓声"));
        send("同意");
        assertTrue(Host.until(() -> comments.getCount() == 7, 5000));
        Comment reply = (Comment) comments.getItemAtPosition(2);
        assertEquals("同意", reply.getComment_content());
        // The reply goes to user 10001, the author of the tapped comment, and is the newest row.
        assertEquals("10001", reply.getTo_user_id());

        page.findViewById(R.id.view_audio_controll_share_img).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // As with other shares, the chooser carries the share intent, whose text names the
        // subject.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("清晨音乐台 第1期"));

        // praised on subject 2, so subject 1 keeps the seed praisers PraiseUserActTest expects
        open(1, 2);
        // The title is awaited because the new subject loads after the page starts.
        assertTrue(Host.until(() -> "清晨音乐台 第2期".equals(text(R.id.view_top_bar_title_tv)), 5000));
        page.findViewById(R.id.view_audio_controll_praise_img).performClick();
        assertTrue(Host.until(() -> SubjectManager.getInstance().isPraised(2), 5000));

        // subject 3 has no comments: the blank row on screen gives way to the first one posted
        open(1, 3);
        Host.row(comments, 2);
        send("第三期也好听");
        assertTrue(toasted(R.string.hint_comment_post_succeed));
        // Row 2 is read again on each poll, and a missing text view counts as not yet updated.
        assertTrue(Host.until(() -> {
            TextView first = Host.row(comments, 2).findViewById(R.id.litem_comment_content_tv);
            return first != null && "第三期也好听".equals(first.getText().toString());
        }, 5000));
    }

    @Test
    public void emptyCommentIsRefusedAndGuestMustLogInToPraise() {
        // Sets the guest id without logging in, so praising is refused.
        UserApi.getInstance().setUserId("anonymous");
        open(1, 1);
        // At least five rows are needed, not exactly five as in the first test.
        assertTrue(Host.until(() -> comments.getCount() >= 5, 5000));
        // Text made only of spaces is refused as empty.
        send("  ");
        assertTrue(toasted(R.string.subject_dtl_comment_error_empty));
        page.findViewById(R.id.view_audio_controll_praise_img).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.hint_anonymous_login_for_more_function), shadowOf(dialog).getMessage().toString());
        // The refusal dialog comes instead of a praise, so subject 1 stays unpraised.
        assertFalse(SubjectManager.getInstance().isPraised(1));
    }

    @Test
    public void commentPostedWhileOfflineIsReportedAsFailed() {
        Host.login("阿木", "12345678");
        Activity program = Host.start(new Intent(app, ProgramDtlAct.class).putExtra("PROGRAM_ID", 1L));
        ListView subjects = ((PullToRefreshListView) program.findViewById(R.id.act_program_dtl_lv)).getRefreshableView();
        // The program page loads while the backend is still reachable; only then is the host
        // pointed at a port that refuses.
        assertTrue(Host.until(() -> subjects.getCount() == 5, 5000));
        String host = System.getProperty("upfm.host");
        System.setProperty("upfm.host", "http://127.0.0.1:9");
        try {
            // the comment button of a row opens the page with its subject; the program cannot load
            Host.row(subjects, 2).findViewById(R.id.litem_subject_msg_btn).performClick();
            // Host.next takes the page started by the row button; running 1000 ms lets its loads
            // fail before posting.
            page = Host.next(1000);
            Host.run(1000);
            send("离线也想说");
            assertTrue(toasted(R.string.hint_comment_post_failed));
        } finally {
            // Restoring the saved host keeps later tests reaching the backend even if an assertion
            // fails.
            System.setProperty("upfm.host", host);
        }
    }

    @Test
    public void withoutIdsSaysSubjectNotFound() {
        open(0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.hint_error_subj_not_found), shadowOf(dialog).getMessage().toString());
        // Confirming the dialog and then pressing back must finish the page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
