// Stand-in for the Easemob chat SDK (com.easemob), which no registry serves; a small in-process chat.
package com.easemob.chat;

import android.content.Context;

/**
 * The SDK's start: init(Context) gives the chat its application context (needed before login), and
 * setAppInited() says the app is ready for incoming messages (they are held until then).
 */
public class EMChat {

    private static EMChat instance;

    Context appContext;
    boolean appInited;

    public static synchronized EMChat getInstance() {
        if (instance == null) {
            instance = new EMChat();
        }
        return instance;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public void setAppInited() {
        appInited = true;
        EMChatManager.getInstance().postDelivery();
    }
}
