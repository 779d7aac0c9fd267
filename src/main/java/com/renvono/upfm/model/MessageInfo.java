/*
 * Serializable bean for one message: its id, a type code, the sender's id, icon, name and sex, a
 * time string, the content, a read flag and the program and subject ids it points to. Every field
 * has an unchecked getter and setter.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

public class MessageInfo implements Serializable{
	
	private String msgId;
	private int type;
	private String fromUserId;
	private String fromUserIcon;
	private String fromUserName;
	private int fromUserSex;
	/**
	 * The time is kept as a String, unlike the long time fields of the other models, so callers
	 * parse it themselves.
	 */
	private String time;
	private String content;
	/**
	 * The read flag is an int rather than a boolean, and its codes are set by callers.
	 */
	private int isRead;
	/**
	 * progId and subjId are int, while DownloadSubject and UserInfo hold these ids as long, so
	 * copying from those classes needs a narrowing cast.
	 */
	private int progId;
	private int subjId;
	public String getContent() {
		return content;
	}
	public String getFromUserIcon() {
		return fromUserIcon;
	}
	public String getFromUserId() {
		return fromUserId;
	}
	public String getFromUserName() {
		return fromUserName;
	}
	public int getFromUserSex() {
		return fromUserSex;
	}
	public int getIsRead() {
		return isRead;
	}
	public String getMsgId() {
		return msgId;
	}
	public int getProgId() {
		return progId;
	}
	public int getSubjId() {
		return subjId;
	}
	public String getTime() {
		return time;
	}
	public int getType() {
		return type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFromUserIcon(String fromUserIcon) {
		this.fromUserIcon = fromUserIcon;
	}
	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}
	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}
	public void setFromUserSex(int fromUserSex) {
		this.fromUserSex = fromUserSex;
	}
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setProgId(int progId) {
		this.progId = progId;
	}
	public void setSubjId(int subjId) {
		this.subjId = subjId;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
