/*
 * Sends command messages and logs in to the chat server through the EaseMob chat manager, and
 * refuses both while the inherited initialized flag is false. A command message has the action
 * "Notification" and carries as attributes the sender's details, type, content, subject and
 * program ids, and a send time. Login results go to LoginCallback, which only logs them.
 */
package com.renvono.upfm.chat;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.util.LogUtil;

/**
 *
 * 直接调用的聊天服务
 *
 */
public class ChatService extends ChatHandler {

    /**
     * 发送一个命令的Message
     *
     * @param user    发送消息的用户
     * @param receipt 接受消息人的Id
     * @param type    消息类型
     * @param content 包含的内容
     * @param subjId  主题的id
     * @param progId  节目的id
     */
    public void sendCmdMessage(UserInfo user, String receipt, int type, String content, int subjId, int progId) {
        LogUtil.logObjectError(this, "发送CMD");
        // Returns early with only a log line, so the caller cannot tell a skipped send from a sent
        // one.
        if (!initialized) {
            LogUtil.logObjectError(this, "发送失败：初始化不成功，就直接返回");
            return;
        }
        EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmd.setChatType(EMMessage.ChatType.Chat);
        String action = "Notification";
        CmdMessageBody cmdBody = new CmdMessageBody(action);
        cmd.setReceipt(receipt);
        cmd.setAttribute("fromUserId", user.getUser_id());
        cmd.setAttribute("fromUserName", user.getUser_name());
        cmd.setAttribute("fromUserIcon", user.getUser_icon());
        cmd.setAttribute("fromUserSex", user.getUser_sex());
        cmd.setAttribute("type", type);
        cmd.setAttribute("content", content);
        cmd.setAttribute("subjId", subjId);
        cmd.setAttribute("progId", progId);
        // The time is stored as a string of epoch milliseconds, while type and the two ids are
        // stored as ints.
        cmd.setAttribute("time", String.valueOf(System.currentTimeMillis()));
        cmd.addBody(cmdBody);
        // A send failure is caught and printed, never rethrown, so callers don't see it.
        try {
            EMChatManager.getInstance().sendMessage(cmd);
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }

    /**
     * 聊天的登录
     *
     * @param aUsername 用户的账户名
     * @param aPassword 用户的密码
     */
    public void login(final String aUsername, final String aPassword) {
        //如果初始化不成功的话不要登录
        if (!initialized) {
            LogUtil.logObjectError(this, "登录失败：初始化不成功，就直接返回");
            return;
        }
        // Login runs asynchronously, so this method returns before the outcome is known.
        EMChatManager.getInstance().login(aUsername, aPassword, new LoginCallback(this, aUsername, aPassword));
    }

}
