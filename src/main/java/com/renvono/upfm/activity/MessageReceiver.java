/*
 * Broadcast receiver that turns an incoming command message into a locally stored, unread
 * MessageInfo. It shows a toast and reads the message id and the command action from the intent.
 * It then copies the sender and content attributes into a MessageInfo, inserts it through
 * HxMessageManager, records the receive time in the activity's prefs and turns on the red-point
 * marker in the bottom bar. A debug log of every value read is built along the way and written
 * once at the end.
 */
package com.renvono.upfm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.renvono.upfm.model.MessageInfo;
import com.renvono.upfm.service2.HxMessageManager;
import com.renvono.upfm.util.LogUtil;

/**
 * 消息通知（拦截器）
 */
class MessageReceiver extends BroadcastReceiver {

    final MainAct activity;

    MessageReceiver(MainAct act) {
        this.activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showToast("收到消息！！！");
        String msgId = intent.getStringExtra("msgid");
        Log.e(activity.getLocalClassName(), "msgId = " + msgId);
        String msgLog = "收到消息！！！\nmsgId = " + msgId + "\n";
        EMMessage message = intent.getParcelableExtra("message");
        // The body is cast to CmdMessageBody, so the broadcast must carry a command message.
        String action = ((CmdMessageBody) message.getBody()).action;
        Log.e(activity.getLocalClassName(), "aciton = " + action);
        msgLog += "aciton = " + action + "\n";
        try {
            String fromUserId = message.getStringAttribute("fromUserId");
            String fromUserName = message.getStringAttribute("fromUserName");
            String fromUserIcon = message.getStringAttribute("fromUserIcon");
            // Missing int attributes fall back to these defaults: sex 0, type -1, subject and
            // program id 0.
            int fromUserSex = message.getIntAttribute("fromUserSex", 0);
            int type = message.getIntAttribute("type", -1);
            String content = message.getStringAttribute("content");
            String time = message.getStringAttribute("time");
            int subjId = message.getIntAttribute("subjId", 0);
            int progId = message.getIntAttribute("progId", 0);

            MessageInfo msgInfo = new MessageInfo();
            msgInfo.setMsgId(msgId);
            msgInfo.setType(type);
            msgInfo.setSubjId(subjId);
            msgInfo.setProgId(progId);
            msgInfo.setFromUserSex(fromUserSex);
            msgInfo.setFromUserId(fromUserId);
            msgInfo.setFromUserName(fromUserName);
            msgInfo.setFromUserIcon(fromUserIcon);
            msgInfo.setContent(content);
            msgInfo.setTime(time);
            // Every new message is stored as unread (0).
            msgInfo.setIsRead(0);
            HxMessageManager.getInstance().insertLocalMsg(msgInfo);
            // The receive time is stored as the current epoch milliseconds, converted to a string.
            activity.prefs.putString("hx_msg_last_notification_receive_time", String.valueOf(System.currentTimeMillis()));
            activity.bottomBar.setMyRpImg(true);
            msgLog += fromUserId + "\n" + fromUserName + "\n" + fromUserIcon + "\n" + fromUserSex + "\n" + type
                    + "\n" + content + "\n" + time + "\n" + subjId + "\n" + progId + "\n";
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        LogUtil.logObjectDebug(this, msgLog + "--------------------------\n");
    }
}
