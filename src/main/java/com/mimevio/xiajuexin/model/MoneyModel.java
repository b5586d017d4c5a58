/*
 * Serializable money entry extending BaseModel: a numeric sort key, a string type and amount, and
 * nested DecisionModel and UserModel objects, all held through plain accessors.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;

public class MoneyModel extends BaseModel implements Serializable{

	/**
	 * The only numeric field, 0 until set; money itself stays a string and is never parsed here.
	 */
	private long sorttime;
	private String moneytype;
	private String money;
	private DecisionModel detail;
	private UserModel user_info;

	public long getSorttime() {
		return sorttime;
	}

	public void setSorttime(long sorttime) {
		this.sorttime = sorttime;
	}

	public String getMoneytype() {
		return moneytype;
	}

	public void setMoneytype(String moneytype) {
		this.moneytype = moneytype;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public DecisionModel getDetail() {
		return detail;
	}

	public void setDetail(DecisionModel detail) {
		this.detail = detail;
	}

	public UserModel getUser_info() {
		return user_info;
	}

	public void setUser_info(UserModel user_info) {
		this.user_info = user_info;
	}
}
