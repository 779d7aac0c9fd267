// Stand-in for the Easemob chat SDK (com.easemob), which no registry serves; a small in-process chat.
// The "server" is this process: login accepts any user once EMChat.init has run; sendMessage keeps every
// message per receiver and delivers it, as the broadcast getCmdMessageBroadcastAction() names (extras
// "msgid" and "message"), while its receiver is the user logged in here and EMChat.setAppInited() has run;
// a message for another user waits for that user's login. Callbacks and broadcasts run on the main thread.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static EMChatManager instance;

    private static final String CMD_MESSAGE_ACTION = "easemob.chat.cmdmsg";

    /** The messages sent and not yet delivered, per receiver. */
    private final Map<String, List<EMMessage>> waiting = new HashMap<String, List<EMMessage>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private String currentUser;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public String getCmdMessageBroadcastAction() {
        return CMD_MESSAGE_ACTION;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void login(final String username, String password, final EMCallBack callback) {
        if (EMChat.getInstance().appContext == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(-1, "EMChat.init(Context) has not run");
                }
            });
            return;
        }
        if (username == null || username.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(-1, "no user name");
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                List<EMConnectionListener> listeners;
                synchronized (EMChatManager.this) {
                    currentUser = username;
                    listeners = new ArrayList<EMConnectionListener>(connectionListeners);
                }
                callback.onSuccess();
                for (EMConnectionListener listener : listeners) {
                    listener.onConnected();
                }
                deliver();
            }
        });
    }

    /** Keeps the message for its receiver and delivers it at once when the receiver is logged in here. */
    public void sendMessage(EMMessage message) throws EaseMobException {
        synchronized (this) {
            if (currentUser == null) {
                throw new EaseMobException("not logged in");
            }
            if (message.getTo() == null || message.getTo().length() == 0) {
                throw new EaseMobException("message has no receiver");
            }
            message.from = currentUser;
            waitingFor(message.getTo()).add(message);
        }
        postDelivery();
    }

    void postDelivery() {
        post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    /** Broadcasts the messages waiting for the user logged in here, once the app is ready for them. */
    private void deliver() {
        Context context = EMChat.getInstance().appContext;
        List<EMMessage> messages;
        synchronized (this) {
            if (currentUser == null || context == null || !EMChat.getInstance().appInited) {
                return;
            }
            messages = waiting.remove(currentUser);
        }
        if (messages == null) {
            return;
        }
        for (EMMessage message : messages) {
            Intent intent = new Intent(getCmdMessageBroadcastAction());
            intent.putExtra("msgid", message.getMsgId());
            intent.putExtra("message", message);
            context.sendBroadcast(intent);
        }
    }

    private List<EMMessage> waitingFor(String user) {
        List<EMMessage> list = waiting.get(user);
        if (list == null) {
            list = new ArrayList<EMMessage>();
            waiting.put(user, list);
        }
        return list;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
