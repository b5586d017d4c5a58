/*
 * Holds one message record as plain string fields plus a nested UserModel and MessageDetailModel,
 * with accessors that only read or write their field and do no checks or conversion. It implements
 * Serializable so an instance can be passed whole, which also requires any nested object that is
 * set to be serializable.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;

public class MessageModel implements Serializable{

	/**
	 * Exposed as getId/setId rather than under its own name. A field-based JSON mapper such as
	 * Gson binds the key message_id, not id.
	 */
	private String message_id;
	private String type;
	/**
	 * Times, status and the hasget flag stay raw strings; nothing here parses or validates them,
	 * so callers must convert.
	 */
	private String create_time;
	private String read_time;
	private String status;
	private String account_id;
	/**
	 * Read and written through getCellphone/setCellphone, without the message_ prefix.
	 */
	private String message_cellphone;
	private String relation_id;
	private String hasget;
	private String message_wechat_openid;
	private String message_wechat_unionid;
	
	/**
	 * Accessed as getUserinfo/setUserinfo and null until set; its JSON key follows the field name
	 * user_info.
	 */
	private UserModel user_info;
	private MessageDetailModel detail;
	

	public String getId() {
		return message_id;
	}
	public void setId(String id) {
		this.message_id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getRead_time() {
		return read_time;
	}
	public void setRead_time(String readtime) {
		this.read_time = readtime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAccount_id() {
		return account_id;
	}
	public void setAccount_id(String accountId) {
		this.account_id = accountId;
	}
	public String getCellphone() {
		return message_cellphone;
	}
	public void setCellphone(String cellphone) {
		this.message_cellphone = cellphone;
	}
	public String getRelation_id() {
		return relation_id;
	}
	public void setRelation_id(String relation_id) {
		this.relation_id = relation_id;
	}
	public String getHasget() {
		return hasget;
	}
	public void setHasget(String hasGet) {
		this.hasget = hasGet;
	}
	public String getMessage_wechat_openid() {
		return message_wechat_openid;
	}
	public void setMessage_wechat_openid(String MessageWechatOpenid) {
		this.message_wechat_openid = MessageWechatOpenid;
	}
	public String getMessage_wechat_unionid() {
		return message_wechat_unionid;
	}
	public void setMessage_wechat_unionid(String MessageWechatUnionid) {
		this.message_wechat_unionid = MessageWechatUnionid;
	}
	public UserModel getUserinfo() {
		return user_info;
	}
	public void setUserinfo(UserModel user_info) {
		this.user_info = user_info;
	}
	public MessageDetailModel getDetail() {
		return detail;
	}
	public void setDetail(MessageDetailModel detail) {
		this.detail = detail;
	}

}
