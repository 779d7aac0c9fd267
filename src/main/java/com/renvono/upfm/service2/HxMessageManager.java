/*
 * Keeps a local table of message records, capped per type, and sends command messages to another
 * user through the app's chat service. One instance, built lazily through HxMessageManagerHolder,
 * takes the chat service and database helper at construction and makes sure the hx_msg_db table
 * exists. Queries read one type ordered newest first. Inserts use that order to drop the oldest
 * row of a type that has reached 100 records. The getFirstMsgType methods return the newest row of
 * a type, or an empty MessageInfo when there is none.
 */
package com.renvono.upfm.service2;

import com.renvono.upfm.UpApplication;
import com.renvono.upfm.chat.ChatService;
import com.renvono.upfm.model.MessageInfo;
import com.renvono.upfm.model.UserInfo;
import com.renvono.upfm.util.LogUtil;
import com.renvono.upfm.util.StringUtils;
import com.renvono.upfm.util.db.DatabaseHelper;

import java.util.List;

public class HxMessageManager {
    /**
     * 获取单例
     *
     * @return chat-message-manager
     */
    public static HxMessageManager getInstance() {
        // The holder's static field is created when the holder class is first used, so the
        // constructor runs once, on the first getInstance call.
        return HxMessageManagerHolder.instance;
    }

    private UpApplication app;
    private UserApi userApi;
    private ChatService chatSender;
    private DatabaseHelper database;

    /**
     * Package-private so HxMessageManagerHolder can construct it; app must be set before
     * initDatabase, which gets the helper from it.
     */
    HxMessageManager() {
        this.app = UpApplication.getInstance();
        this.chatSender = app.getChatService();
        this.userApi = UserApi.getInstance();
        initDatabase();
    }

    /**
     * 查询本地表
     * @param type 需要查询的消息类型
     * @return 类型为　type　的消息列表
     */
    private List<MessageInfo> queryLocalMsgs(int type) {
        // Returns null, not an empty list, when no database helper is available; rows are ordered
        // by time descending, so index 0 is the newest.
        List<MessageInfo> msgList = null;
        if (database == null) {
            LogUtil.logObjectError(this, "deleteLocalHXNotiMsg : database == null");
        } else {
            // orderby后添加desc代表按照降序排列
            msgList = database.query(MessageInfo.class, "hx_msg_db", true,
                    "type" + "=" + type, null, null, "time desc", null);
        }
        return msgList;
    }

    /** 初始化数据表相关信息 */
    private void initDatabase() {
        if (database == null) {
            database = app.getDatabaseManager().getHelper();
        }
        // Skipped when no helper was obtained, which leaves database null and sends every other
        // method into its null branch.
        if (database != null && !database.tableExists("hx_msg_db")) {
            database.createTable(MessageInfo.class, "hx_msg_db");
        }
    }

    /** 插入消息到本地数据库，同类型已满 100 条时先删除最旧的一条 */
    public void insertLocalMsg(MessageInfo message) {
        if (database != null && message != null) {
            // Rows come back newest first, so the last element is the oldest. With 100 rows of
            // this type stored, the oldest is deleted and the insert brings the count back to 100.
            // Only one row is removed per insert.
            List<MessageInfo> resultList = queryLocalMsgs(message.getType());
            if (resultList != null && resultList.size() >= 100) {
                MessageInfo deleteMessage = resultList.get(resultList.size() - 1);
                deleteLocalMsg(deleteMessage);
            }
            database.insert(message, "hx_msg_db");

        } else {
            LogUtil.logObjectError(this, "insertLocalHXNotiMsg : database == null || msg == null");
        }
    }

    /**
     * 发送即时（环信）通知消息
     *
     * @param toUserId 对方id
     */
    public void sendHxNotiMsg(String toUserId, int type, String message, int subjId,int progId) {

        // A blank target id is logged and nothing is sent.
        if (StringUtils.isBlank(toUserId)) {
            LogUtil.logObjectError(this, "sendHXNotiMsg : 目标用户id为空");
            return;
        }

        // The sender identity is built from the current user's stored sex, name, icon and id, and
        // passed with the command.
        UserInfo user = new UserInfo();
        user.setUser_sex(userApi.getUserSex());
        user.setUser_name(userApi.getUserName());
        user.setUser_icon(userApi.getUserIcon());
        user.setUser_id(userApi.getUserId());
        chatSender.sendCmdMessage(user, toUserId, type, message, subjId,progId);
    }

    /**
     * 获取类型为 0 的消息
     * 
     * @return 类型为 0 的消息列表
     */
    public List<MessageInfo> getType0Msgs() {
        return queryLocalMsgs(0);
    }

    /**
     * 删除单条本地消息
     * 
     * @param message 需删除的消息
     */
    public void deleteLocalMsg(MessageInfo message) {
        if (database == null) {
            LogUtil.logObjectError(this, "deleteLocalHXNotiMsg : database == null");
        } else {
            // Deletes every row whose msgId equals this message's id, whatever its type; message
            // must not be null because its id is read here.
            LogUtil.logObjectInfo(this, "deleteLocalHXNotiMsg : msgId=" + message.getMsgId());
            boolean delSucceed = database.delete("hx_msg_db",
                    "msgId" + "=" + message.getMsgId(), null);
            LogUtil.logObjectInfo(this, "deleteLocalHXNotiMsg : delSucceed='" + delSucceed + "'");
        }
    }

    /**
     * 获取类型为 1 的消息
     * 
     * @return 提示消息
     */
    public List<MessageInfo> getType1Msgs() {
        return queryLocalMsgs(1);
    }

    /**
     * 获取类型为 2 的消息
     * 
     * @return 提示消息
     */
    public List<MessageInfo> getType2Msgs() {
        return queryLocalMsgs(2);
    }

    /**
     * 获取第一条(不为空的)0类消息记录
     *
     * @return 0类消息记录 (为空的，则会返回new MessageInfo())
     */
    public MessageInfo getFirstMsgType0() {
        // Never returns null: with no rows, or no database, the caller gets a new empty
        // MessageInfo; the same holds for types 1 and 2 below.
        MessageInfo message = new MessageInfo();
        List<MessageInfo> messageList;
        if ((messageList = getType0Msgs()) != null && messageList.size() > 0) {
            message = messageList.get(0);
        }
        return message;
    }

    /**
     * 获取第一条(不为空的)1类消息记录
     *
     * @return 1类消息记录 (为空的，则会返回new MessageInfo())
     */
    public MessageInfo getFirstMsgType1() {
        MessageInfo message = new MessageInfo();
        List<MessageInfo> messageList;
        if ((messageList = getType1Msgs()) != null && messageList.size() > 0) {
            message = messageList.get(0);
        }
        return message;
    }

    /**
     * 获取第一条(不为空的)2类消息记录
     *
     * @return 2类消息记录 (为空的，则会返回new MessageInfo())
     */
    public MessageInfo getFirstMsgType2() {
        MessageInfo message = new MessageInfo();
        List<MessageInfo> messageList;
        if ((messageList = getType2Msgs()) != null && messageList.size() > 0) {
            message = messageList.get(0);
        }
        return message;
    }

}
