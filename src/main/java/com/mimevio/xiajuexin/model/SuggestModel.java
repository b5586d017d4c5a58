/*
 * Serializable name-and-count pair; count is a string, so numeric use needs parsing by the caller.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;

public class SuggestModel implements Serializable {
	private String name;
	private String count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	

}
