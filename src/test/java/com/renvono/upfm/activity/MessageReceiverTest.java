/*
 * Robolectric tests of chat notices handled by the main screen. login signs in a seeded user and
 * keeps a fully set-up MainAct, which also logs in to the chat. In one test a fan subscribes to
 * program 2 and then unsubscribes; the owner then logs in and must see red dots and exactly one
 * stored notice. In the other, a CMD message with no text is sent to the owner, and nothing may be
 * stored or marked.
 */
package com.renvono.upfm.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.renvono.upfm.R;
import com.renvono.upfm.host.Host;
import com.renvono.upfm.model.MessageInfo;
import com.renvono.upfm.service2.HxMessageManager;
import com.renvono.upfm.service2.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    @Before
    public void setUp() {
        Host.backend();
    }

    /** Logs the seed user in and opens the main screen, which logs in to the chat. */
    public static ActivityController<MainAct> login(String mobile) {
        Host.login(mobile, "12345678");
        // setup() takes the activity through create, start and resume; the controller goes through
        // Host.keep before that, and Host.run(300) follows.
        ActivityController<MainAct> controller = Host.keep(Robolectric.buildActivity(MainAct.class)).setup();
        Host.run(300);
        return controller;
    }

    @Test
    public void subscribeNoticeReachesOwnersMessageBox() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainAct> fan = login("13800000005");
        String fanId = UserApi.getInstance().getUserId();
        Activity program = Host.start(new Intent(app, ProgramDtlAct.class).putExtra("PROGRAM_ID", 2L));
        Host.run(1500);
        View subscribe = program.findViewById(R.id.view_progdtl_list_header_subcrip_btn_tr);
        subscribe.performClick();
        Host.run(1500);
        // The second click on the same button undoes the subscription.
        subscribe.performClick(); // unsubscribing sends no notice
        Host.run(1500);
        // The fan's main screen is destroyed before the owner logs in, so only the owner's screen
        // is alive to receive the notice.
        fan.pause().stop().destroy();

        MainAct owner = login("13800000001").get();
        assertEquals(View.VISIBLE, owner.findViewById(R.id.view_bottom_bar_tab_4_rp_img).getVisibility());
        owner.findViewById(R.id.view_bottom_bar_tab_4_rl).performClick();
        Host.run(300);
        assertEquals(View.VISIBLE, owner.findViewById(R.id.frag_my_message_rp_img).getVisibility());
        owner.findViewById(R.id.frag_my_message_rl_btn).performClick();
        Activity box = Host.next(2000);
        ListView list = box.findViewById(R.id.act_my_message_lv);
        // Exactly one entry: the subscribe sent a notice and the unsubscribe sent none.
        assertEquals(1, list.getAdapter().getCount());
        MessageInfo msg = (MessageInfo) list.getAdapter().getItem(0);
        assertEquals("订阅了您的频道", msg.getContent());
        assertEquals(fanId, msg.getFromUserId());
        // The notice names program 2, the program the fan opened.
        assertEquals(2, msg.getProgId());
    }

    @Test
    public void noticeWithoutTextIsNotStored() throws Exception {
        MainAct owner = login("13800000001").get();
        // Built like a notice to the owner's own id, with fromUserId "2", type 1 and action
        // "Notification", but with no text attribute set.
        EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmd.setReceipt(UserApi.getInstance().getUserId());
        cmd.setAttribute("fromUserId", "2");
        cmd.setAttribute("type", 1);
        cmd.addBody(new CmdMessageBody("Notification"));
        EMChatManager.getInstance().sendMessage(cmd);
        Host.run(300);
        assertEquals(0, HxMessageManager.getInstance().getType1Msgs().size());
        // The last-notification receive time preference stays empty, so the textless notice was
        // not recorded as received.
        assertEquals("", owner.prefs.getString("hx_msg_last_notification_receive_time", ""));
        // No red dot appears on the my tab for a notice that was dropped.
        assertEquals(View.INVISIBLE, owner.findViewById(R.id.view_bottom_bar_tab_4_rp_img).getVisibility());
    }
}
