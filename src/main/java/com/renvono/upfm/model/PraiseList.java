/*
 * Serializable result of a praise query: the users who praised and a total that is stored on its
 * own rather than derived from the list size.
 */
package com.renvono.upfm.model;

import java.io.Serializable;
import java.util.List;

public class PraiseList implements Serializable {
	
	private static final long serialVersionUID = 4914920863971863546L;

	/**
	 * The list is null until set. Because total is independent of it, a page of 20 users can carry
	 * a total of 500.
	 */
	private List<UserInfo> praises;
	private int total;
	public List<UserInfo> getPraises() {
		return praises;
	}
	public int getTotal() {
		return total;
	}
	public void setPraises(List<UserInfo> praises) {
		this.praises = praises;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
