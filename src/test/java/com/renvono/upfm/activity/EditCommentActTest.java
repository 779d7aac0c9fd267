/*
 * Robolectric tests of the comment editor against the test backend. The first test logs in, posts
 * a reply, then reads the newest comment back through UpBusComment to check its text, parent id
 * and author. The second, without a login, checks that blank text and a missing session are each
 * refused with a toast while the screen stays open. open passes the subject and comment ids as
 * extras, and post sets the text, taps OK and runs pending work.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renvono.upfm.R;
import com.renvono.upfm.bus.UpBusComment;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.http.UpHttpRespListener;
import com.renvono.upfm.model.ApiResponse;
import com.renvono.upfm.model.Comment;
import com.renvono.upfm.model.CommentPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditCommentActTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    private static Activity open(int subjectId, int commentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCommentAct.class);
        intent.putExtra(EditCommentAct.KEY_SUBJECT_ID, subjectId);
        intent.putExtra(EditCommentAct.KEY_COMMENT_ID, commentId);
        return Host.start(intent);
    }

    private static void post(Activity act, String text) {
        ((EditText) act.findViewById(R.id.act_edit_comment_content_et)).setText(text);
        act.findViewById(R.id.act_edit_comment_topbar_ok_btn_rl).performClick();
        Host.run(1500);
    }

    @Test
    public void postsReplyAndCloses() {
        Host.login("阿木", "12345678");
        Activity act = open(2, 4);   // a reply to comment 4 on subject 2
        // The text mixes quotation marks and a full-width comma, which must come back unchanged
        // when read from the list.
        post(act, "同感，\"很暖\"");
        assertEquals("评论发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());

        CommentPage[] page = new CommentPage[1];
        UpBusComment.getInstance().getCommentListFromApi(0, 2, 0, 0, new UpHttpRespListener() {
            // The anonymous listener stores the page in a one-element array that the polling loop
            // below can read.
            public void onHttpResponse(Object result, int requestId) { page[0] = (CommentPage) ((ApiResponse<?>) result).getContent(); }
            public void onHttpResponseWithError(Object result, int requestId, int errCode) { }
        });
        // The loop polls for up to 50 rounds. If no page arrives, page[0] stays null and the next
        // line fails the test.
        for (int i = 0; i < 50 && page[0] == null; i++) Host.run(100);
        // The just-posted reply is expected at index 0 of the returned page.
        Comment newest = page[0].getComments().get(0);
        assertEquals("同感，\"很暖\"", newest.getComment_content());
        assertEquals(4, newest.getComment_parent_id());
        assertEquals("阿木", newest.getUser_name());
    }

    @Test
    public void blankTextOrNoSessionKeepsScreenOpen() {
        Activity act = open(1, -1);
        // Whitespace-only text counts as blank.
        post(act, "  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // This test never logs in, so once the text is non-blank the session check is what refuses
        // the post.
        post(act, "好听");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
