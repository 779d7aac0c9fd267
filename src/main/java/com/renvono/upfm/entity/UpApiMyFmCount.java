/*
 * Holds two int counts, current_count and left_count, with plain accessors; both stay 0 until they
 * are set.
 */
package com.renvono.upfm.entity;

import java.io.Serializable;

public class UpApiMyFmCount implements Serializable {
	/**
	 * Changing this value stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -759767329226501794L;
	
	private int current_count;
	private int left_count;

	public int getCurrent_count() {
		return current_count;
	}

	public void setCurrent_count(int current_count) {
		this.current_count = current_count;
	}

	public int getLeft_count() {
		return left_count;
	}

	public void setLeft_count(int left_count) {
		this.left_count = left_count;
	}

	
}
