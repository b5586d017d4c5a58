/*
 * Extends UserModel with the data of one supervision link: the decision id, owner and supervisor
 * phone numbers, status, add and operation times, its own id, a nested UserModel and an int
 * position. Accessors are plain reads and writes. The two constructors differ only in whether a
 * username is handed to the UserModel constructor.
 */
package com.mimevio.xiajuexin.model;

public class SupervisorModel extends UserModel{

	private String decision_id;
	private String ownercellphone;
	private String supervisercellphone;
	private String status;
	private String add_time;
	private String op_time;
	private String id;
	
	/**
	 * A separate UserModel held by reference, distinct from the user data this object inherits.
	 */
	private UserModel userinfo;
	
	/**
	 * Primitive, so it reads 0 until setPosition is called.
	 */
	private int position;
	
	public String getDecision_id() {
		return decision_id;
	}

	public void setDecision_id(String decision_id) {
		this.decision_id = decision_id;
	}

	public String getOwnercellphone() {
		return ownercellphone;
	}

	public void setOwnercellphone(String ownercellphone) {
		this.ownercellphone = ownercellphone;
	}

	public String getSupervisercellphone() {
		return supervisercellphone;
	}

	public void setSupervisercellphone(String supervisercellphone) {
		this.supervisercellphone = supervisercellphone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getOp_time() {
		return op_time;
	}

	public void setOp_time(String op_time) {
		this.op_time = op_time;
	}


	/**
	 * Every field declared in this class stays null or 0; only the username reaches the parent.
	 */
	public SupervisorModel(String username) {
		super(username);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public UserModel getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserModel userinfo) {
		this.userinfo = userinfo;
	}

	/**
	 * Runs the no-argument UserModel constructor implicitly.
	 */
	public SupervisorModel() {
		
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
