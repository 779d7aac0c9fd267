/*
 * Holds the parameters for posting a comment: the text, the subject it belongs to, a comment id
 * and the id of the user being replied to.
 */
package com.renvono.upfm.model;

import java.io.Serializable;

/** 发表评论参数 */
public class CommentPost implements Serializable {
	private static final long serialVersionUID = 1097610438485572717L;

	/** 评论内容 */
	private String comment_content;
	/** 评论ID */
	private int comment_id;
	/** 单集ID */
	private int subject_id;
	/** 被回复用户ID */
	private String to_user_id;

	public String getComment_content() {
		return comment_content;
	}

	/**
	 * comment_id and subject_id are ints here while Comment holds them as longs. An id taken from
	 * a Comment must be narrowed to fit.
	 */
	public int getComment_id() {
		return comment_id;
	}

	public int getSubject_id() {
		return subject_id;
	}

	public String getTo_user_id() {
		return to_user_id;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setComment_id(int comment_id) {
		this.comment_id = comment_id;
	}

	public void setSubject_id(int subject_id) {
		this.subject_id = subject_id;
	}

	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}

}
