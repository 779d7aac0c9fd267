// Stand-in for the Easemob chat SDK (com.easemob), which no registry serves; a small in-process chat.
package com.easemob.chat;

/** The content of an EMMessage; CmdMessageBody is the one kind here. */
public abstract class MessageBody {
}
