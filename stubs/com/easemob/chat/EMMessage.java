// Stand-in for the Easemob chat SDK (com.easemob), which no registry serves; a small in-process chat.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** A chat message: numeric id, sender, receiver, typed attributes and a body; Parcelable for broadcasts. */
public class EMMessage implements Parcelable {

    /**
     * Only CMD is defined in this stub, unlike the Easemob SDK, whose message types also include
     * text, image, voice, video, location and file.
     */
    public enum Type {
        CMD
    }

    /**
     * Only one-to-one Chat is defined in this stub, unlike the Easemob SDK, which also has
     * GroupChat.
     */
    public enum ChatType {
        Chat
    }

    /** Ids are numbers, unique in this process and across runs (start time in ms times 1000 plus a count). */
    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis() * 1000L);

    Type type;
    ChatType chatType;
    String msgId;
    String from;
    String to;
    final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    MessageBody body;

    EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.msgId = String.valueOf(nextId.incrementAndGet());
        return message;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** Sets the receiver's user name. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    /** The attribute as text; a key never set throws. */
    public String getStringAttribute(String key) throws EaseMobException {
        if (!attributes.containsKey(key)) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        Object value = attributes.get(key);
        return value == null ? null : value.toString();
    }

    /** The int attribute, or defaultValue when the key is not set or holds no int. */
    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type.name());
        out.writeString(chatType == null ? null : chatType.name());
        out.writeString(msgId);
        out.writeString(from);
        out.writeString(to);
        out.writeInt(attributes.size());
        for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
            out.writeString(attribute.getKey());
            out.writeValue(attribute.getValue());
        }
        out.writeString(body instanceof CmdMessageBody ? ((CmdMessageBody) body).action : null);
    }

    public static final Parcelable.Creator<EMMessage> CREATOR = new Parcelable.Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage(Type.valueOf(in.readString()));
            String chatType = in.readString();
            message.chatType = chatType == null ? null : ChatType.valueOf(chatType);
            message.msgId = in.readString();
            message.from = in.readString();
            message.to = in.readString();
            for (int i = in.readInt(); i > 0; i--) {
                String key = in.readString();
                message.attributes.put(key, in.readValue(EMMessage.class.getClassLoader()));
            }
            String action = in.readString();
            if (action != null) {
                message.body = new CmdMessageBody(action);
            }
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
