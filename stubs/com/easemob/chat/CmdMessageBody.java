// Stand-in for the Easemob chat SDK (com.easemob), which no registry serves; a small in-process chat.
package com.easemob.chat;

/** A command message's content: the action it names. */
public class CmdMessageBody extends MessageBody {

    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
