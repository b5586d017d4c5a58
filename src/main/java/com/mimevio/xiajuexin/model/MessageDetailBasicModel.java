/*
 * Holds the flat String data of one message entry: decision_diary_id, decision_diary_pl_id, pl_id,
 * pl_time, account_id, is_delete, del_time and content, each with a plain getter and setter.
 * Accessor names mix underscores and camel case (get_diary_pl_Id reads decision_diary_pl_id), so
 * find usages by method name, not by field name.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;

public class MessageDetailBasicModel implements Serializable {
	private String decision_diary_id;
	
	private String decision_diary_pl_id;
	
	private String pl_time;
	
	private String account_id;
	
	/**
	 * is_delete is a String flag, not a boolean; any value is accepted, and its meaning is left to
	 * callers.
	 */
	private String is_delete;
	
	private String del_time;

	private String content;
	
	/**
	 * pl_id is kept apart from decision_diary_pl_id; setting one never changes the other.
	 */
	private String pl_id;
	
	public String get_diary_pl_Id() {
		return decision_diary_pl_id;
	}
	
	public void set_diary_pl_Id(String id) {
		this.decision_diary_pl_id = id;
	}
	
	public String get_decision_diary_id() {
		return decision_diary_id;
	}
	
	public void set_decision_diary_id(String id) {
		this.decision_diary_id = id;
	}
	
	public String get_pl_time() {
		return pl_time;
	}
	
	public void set_pl_time(String time) {
		this.pl_time = time;
	}
	
	public String get_account_id() {
		return account_id;
	}
	
	public void set_account_id(String id) {
		this.account_id = id;
	}
	
	public String get_is_delete() {
		return is_delete;
	}
	
	public void set_is_delete(String isdelete) {
		this.is_delete = isdelete;
	}
	
	public String get_del_time() {
		return del_time;
	}
	
	public void set_del_time(String time) {
		this.del_time = time;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String con) {
		this.content = con;
	}
	
	public String get_pl_id() {
		return pl_id;
	}
	
	public void set_pl_id(String id) {
		this.pl_id = id;
	}
}
