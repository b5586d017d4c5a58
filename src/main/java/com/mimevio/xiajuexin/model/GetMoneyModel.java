/*
 * Describes one get-money entry tied to a decision by decision_id, with its own get_money_id,
 * amount, status and several time fields. Every field is a String, including money and all times,
 * so the class does no parsing, comparison or validation; a getter returns exactly what its setter
 * last stored, or null if it was never called. DecisionDetailModel and DecisionModel each hold one
 * of these plus a per-day list of them.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;

public class GetMoneyModel implements Serializable{
    /**
     * decision_id links this entry to a decision only by equal String value; nothing here checks
     * that such a decision exists.
     */
    private String decision_id;

    private String get_money_id;

    private String money;

    private String get_money_time;

    private String zhiyi_time;

    private String guoqi_handle;

    private String status;

    private String zhiyi_fenqian;

    /**
     * effective_time and expire_time are unparsed Strings, so nothing here checks that either is
     * well formed or that expiry comes after the effective time.
     */
    private String effective_time;

    private String expire_time;

    private String date;
    
    private String question_person;
    
    private String add_time;
    
	/**
	 * Accessor names do not all follow the field names (get_money_id is read by getGetmoney_id,
	 * guoqi_handle by getGuoqiHandle), which matters when searching for usages or mapping by bean
	 * property.
	 */
	public String getGetmoney_id() {
		return get_money_id;
	}

	public void setGetmoney_id(String getmoney_id) {
		this.get_money_id = getmoney_id;
	}
	public String getDecision_id() {
		return decision_id;
	}

	public void setDecision_id(String decision_id) {
		this.decision_id = decision_id;
	}
	public String getEffective_time() {
		return effective_time;
	}

	public void setEffective_time(String effective_time) {
		this.effective_time = effective_time;
	}
	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}
	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
    
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getQuestion_person() {
		return question_person;
	}

	public void setQuestion_person(String question_person) {
		this.question_person = question_person;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getZhiyifenqian() {
        return zhiyi_fenqian;
    }

    public void setZhiyifenqian(String zhiyifenqian) {
        this.zhiyi_fenqian = zhiyifenqian;
    }

    public String getGetmoneytime() {
        return get_money_time;
    }

    public void setGetmoneytime(String getmoneytime) {
        this.get_money_time = getmoneytime;
    }

    public String getZhiyitime() {
        return zhiyi_time;
    }

    public void setZhiyitime(String zhiyitime) {
        this.zhiyi_time = zhiyitime;
    }

    public String getGuoqiHandle() {
        return guoqi_handle;
    }

    public void setGuoqiHandle(String guoqihandle) {
        this.guoqi_handle = guoqihandle;
    }
}
