/*
 * Serializable zan record tied to a decision diary. It holds ids, a time, a phone number, a delete
 * flag with its time, a display name and a nested UserModel, all as plain reads and writes.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;

public class ZanModel implements Serializable{

	/**
	 * Exposed as getId/setId; field-based JSON binding uses the key decision_diary_zan_id.
	 */
	private String decision_diary_zan_id;
	private String decision_diary_id;
	private String zan_time;
	private String cellphone;
	/**
	 * Kept as a raw string; nothing here interprets its value or ties it to del_time.
	 */
	private String is_delete;
	private String del_time;
	/**
	 * Accessed as getShowname/setShowname, without the underscore.
	 */
	private String show_name;
	
	/**
	 * Null until setUserinfo is called.
	 */
	private UserModel user_info;
	
	public String getId() {
		return decision_diary_zan_id;
	}
	public void setId(String id) {
		this.decision_diary_zan_id = id;
	}
	public String getDecision_diary_id() {
		return decision_diary_id;
	}
	public void setDecision_diary_id(String decision_diary_id) {
		this.decision_diary_id = decision_diary_id;
	}
	public String getZan_time() {
		return zan_time;
	}
	public void setZan_time(String zan_time) {
		this.zan_time = zan_time;
	}
	public String getCellphone() {
		return cellphone;
	}
	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public String getDel_time() {
		return del_time;
	}
	public void setDel_time(String del_time) {
		this.del_time = del_time;
	}
	public String getShowname() {
		return show_name;
	}
	public void setShowname(String showname) {
		this.show_name = showname;
	}
	public UserModel getUserinfo() {
		return user_info;
	}
	public void setUserinfo(UserModel userinfo) {
		this.user_info = userinfo;
	}

}
