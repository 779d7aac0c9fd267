/*
 * Tests the message box, whose list shows one category of notice at a time, chosen by tab buttons.
 * The first test makes notices the real way: one user praises and comments on a subject, then the
 * owner opens the box and finds each notice in its tab, with red-dot markers on the unopened tabs.
 * The second test sends notices straight through HxMessageManager. It checks that tapping a row
 * marks it read and opens the user, subject or program it names. It also checks that deleting
 * through the row's menu removes the notice from both the list and the manager.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.MessageInfo;
import com.renvono.upfm.service2.HxMessageManager;
import com.renvono.upfm.service2.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.backend();
    }

    /**
     * Reads the list's adapter directly; the cast holds because the rows are backed by MessageInfo
     * objects.
     */
    private static MessageInfo item(MyMessageAct box, int position) {
        return (MessageInfo) box.messageList.getAdapter().getItem(position);
    }

    /** Taps the list row and returns the screen it asks for (not started). */
    private Intent open(MyMessageAct box, int position) {
        box.messageList.performItemClick(null, position, position);
        // The intent is taken from the application shadow, so the screen it names is recorded but
        // not launched.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void commentAndPraiseNoticesFillTheirTabs() {
        // Logs in as the fan through a MainAct controller that is kept so it can be torn down
        // before the user is switched.
        ActivityController<MainAct> fan = MessageReceiverTest.login("13800000004");
        Activity subject = Host.start(new Intent(app, SubjectDtlAct.class)
                .putExtra("SUBJECT_ID", 8L).putExtra("PROGRAM_ID", 3L));
        // Each run lets the subject's details or the server's reply arrive before the next tap.
        Host.run(1500);
        View praise = subject.findViewById(R.id.view_audio_controll_praise_img);
        praise.performClick();
        Host.run(1000);
        praise.performClick(); // praised already: the server refuses and no notice is sent
        Host.run(1000);
        ((EditText) subject.findViewById(R.id.act_subject_dtl_comment_et)).setText("好听");
        subject.findViewById(R.id.act_subject_dtl_send_btn).performClick();
        Host.run(1000);
        // The fan's main screen is torn down before the owner logs in, so only the owner's session
        // remains running.
        fan.pause().stop().destroy();

        MessageReceiverTest.login("13800000001");
        MyMessageAct box = (MyMessageAct) Host.start(new Intent(app, MyMessageAct.class));
        // The default tab is empty because nobody subscribed; the comment and praise markers show
        // because unread notices wait in those tabs.
        assertEquals(0, box.messageList.getAdapter().getCount());
        assertEquals(View.VISIBLE, box.findViewById(R.id.act_my_message_top_comment_rp_img).getVisibility());
        assertEquals(View.VISIBLE, box.findViewById(R.id.act_my_message_top_praise_rp_img).getVisibility());
        box.findViewById(R.id.act_my_message_top_comment_btn_rl).performClick();
        assertEquals(1, box.messageList.getAdapter().getCount());
        assertEquals("评论了您的节目：《情感树洞 第2期》", item(box, 0).getContent());
        // Opening a tab hides its marker.
        assertEquals(View.INVISIBLE, box.findViewById(R.id.act_my_message_top_comment_rp_img).getVisibility());
        box.findViewById(R.id.act_my_message_top_praise_btn_rl).performClick();
        // Only one praise notice exists, because the second praise was refused.
        assertEquals(1, box.messageList.getAdapter().getCount());
        assertEquals("赞了您的节目：《情感树洞 第2期》", item(box, 0).getContent());
        // The praise notice carries subject id 8, the subject praised above.
        assertEquals(8, item(box, 0).getSubjId());
    }

    @Test
    public void messagesOpenWhatTheyNameAndDelete() {
        MessageReceiverTest.login("13800000001");
        String me = UserApi.getInstance().getUserId();
        HxMessageManager hx = HxMessageManager.getInstance();
        // The numbers flow through to what each notice opens: the comment notice with 8 and 3
        // later opens subject 8 of program 3, and the praise notice with 0 and 2 opens program 2's
        // page.
        hx.sendHxNotiMsg(me, 0, "订阅了您的频道", 0, 2);
        hx.sendHxNotiMsg(me, 1, "评论了您的节目", 8, 3);
        hx.sendHxNotiMsg(me, 2, "赞了您的节目", 0, 2);
        Host.run(300);
        MyMessageAct box = (MyMessageAct) Host.start(new Intent(app, MyMessageAct.class));

        // The subscription notice opens the sender's home page; here the sender is the user, so
        // user_id equals me, and the row stays listed with its read flag set to 1.
        Intent user = open(box, 0);
        assertEquals(UserHomePage.class.getName(), user.getComponent().getClassName());
        assertEquals(me, user.getStringExtra("user_id"));
        assertEquals(1, box.messageList.getAdapter().getCount());
        assertEquals(1, item(box, 0).getIsRead());

        box.findViewById(R.id.act_my_message_top_comment_btn_rl).performClick();
        Intent subject = open(box, 0);
        assertEquals(SubjectDtlAct.class.getName(), subject.getComponent().getClassName());
        assertEquals(8L, subject.getLongExtra("SUBJECT_ID", 0));
        assertEquals(3L, subject.getLongExtra("PROGRAM_ID", 0));

        box.findViewById(R.id.act_my_message_top_praise_btn_rl).performClick();
        Intent program = open(box, 0);
        assertEquals(ProgramDtlAct.class.getName(), program.getComponent().getClassName());
        assertEquals(2L, program.getLongExtra("PROGRAM_ID", 0));

        // The row views need a layout pass before getChildAt(0) returns one.
        Host.run(100);
        box.messageList.getChildAt(0).findViewById(R.id.litem_my_msg_more_btn_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_my_msg_more_delete_btn).performClick();
        assertEquals(0, box.messageList.getAdapter().getCount());
        // Deleting the praise notice also empties the manager's type-2 store, so the removal is
        // more than a change on screen.
        assertEquals(0, hx.getType2Msgs().size());
    }
}
