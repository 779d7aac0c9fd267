/*
 * Carries one page of Comment objects with a total count. Both are stored as given, and total is
 * never derived from the list.
 */
package com.renvono.upfm.model;

import java.io.Serializable;
import java.util.List;

/** 评论分页数据 */
public class CommentPage implements Serializable {
	private static final long serialVersionUID = 564266381321387161L;
	
	private List<Comment> comments;
	private int total;
	
	public List<Comment> getComments() {
		return comments;
	}
	public int getTotal() {
		return total;
	}
	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
