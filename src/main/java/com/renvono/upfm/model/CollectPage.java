/*
 * Carries one page of collected Subject entries plus a total count. Both are stored as given, with
 * no check that total matches the list size.
 */
package com.renvono.upfm.model;

import java.io.Serializable;
import java.util.List;

/** 单集收藏页数据 */
public class CollectPage implements Serializable {
	private static final long serialVersionUID = 6472730191170880032L;
	
	private List<Subject> collects;
	private int total;
	
	public List<Subject> getCollects() {
		return collects;
	}
	public int getTotal() {
		return total;
	}
	public void setCollects(List<Subject> collects) {
		this.collects = collects;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
