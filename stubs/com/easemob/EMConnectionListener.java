// Stand-in for the Easemob chat SDK (com.easemob), which no registry serves; a small in-process chat.
package com.easemob;

/** Hears the chat connection coming up and going down (called on the main thread here). */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
