/*
 * Plain holder for a user's id, display name and avatar URL. The constructor sets all three, and
 * each has a getter and setter pair. The field names use underscores, while the accessors are
 * named getId, getName and getHeadUrl.
 */
package com.mimevio.xiajuexin.circle.bean;

public class User {

	private String user_id;
	private String username;
	private String head_pic;

	public User(String id, String name, String headUrl) {
		super();
		this.user_id = id;
		this.username = name;
		this.head_pic = headUrl;
	}

	public String getId() {
		return user_id;
	}

	public void setId(String id) {
		this.user_id = id;
	}

	public String getName() {
		return username;
	}

	public void setName(String name) {
		this.username = name;
	}

	public String getHeadUrl() {
		return head_pic;
	}

	public void setHeadUrl(String headUrl) {
		this.head_pic = headUrl;
	}
}
