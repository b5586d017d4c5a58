/*
 * Holds one decision record as a mutable Serializable bean whose getters and setters store or
 * return values unchanged, with no validation, defaults, parsing or cross-field checks. Dates,
 * times and most money amounts are kept as Strings, while is_public, total_days, passed_days,
 * weiling_money and damuge_count are ints that read 0 until set. Instances are nested in the other
 * models of this package, such as the lists in DecisionClassifyModel and the decision fields of
 * DecisionDetailModel, DecisionModel, DiaryModel and the message models.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes it, and instances serialized before the change can
 * no longer be read.
 */
public class DecisionBasicModel implements Serializable {
	private String decision_id;

	private String name;

    /**
     * start_date and end_date are free-form Strings; nothing here checks their format or that the
     * start comes before the end.
     */
    private String start_date;

    private String end_date;
    
    private String create_time;
    
    /**
     * money is a String, so any arithmetic needs the caller to parse it first; a null or
     * non-numeric value is stored and returned as given.
     */
    private String money;

    /**
     * is_public is an int and reads 0 when never set, unlike the String fields, which read null.
     */
    private int is_public;

    private String status;

    private String type;

    private String update_time;

    private String pay_type;

    private String giveup_time;

    /**
     * These amounts are independent Strings: setting one never updates another, so any relation
     * among their totals has to be kept by the code that fills them.
     */
    private String yiling_money;
    
    private String left_money;
    
    private String real_yiling_money;  

    private String zhiyi_money;

    private String guoqi_money;

    private String fangqi_money;

    private String earliest_zhiyi_time;
    
    private String remind;

    private String remind_freq;

    private String account_id;

    private String privacy;
    
    private String week;
    
    private String last_get_money_date;
    
    private String invitation_code;

    /**
     * total_days and passed_days are ints defaulting to 0; nothing enforces non-negative values or
     * passed_days being at most total_days.
     */
    private int total_days;

    private int passed_days;

    /**
     * weiling_money is an int while the related amounts above are Strings, so its setter cannot
     * hold a fractional or null value.
     */
    private int weiling_money;
    
    private int damuge_count;
    
    private String img;
    
    
    /**
     * count is a String, not a number, and stays null until setCount is called.
     */
    private String count;
        
    private String time;


    
    public String getDecision_id() {
		return decision_id;
	}

	public void setDecision_id(String decision_id) {
		this.decision_id = decision_id;
	}

	public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accessor names drop the underscore, so bean introspection sees a property named startdate
     * while a mapper that works by field name sees start_date; renaming either side breaks only
     * the mapping that uses it.
     */
    public String getStartdate() {
        return start_date;
    }

    public void setStartdate(String startdate) {
        this.start_date = startdate;
    }

    public String getEnddate() {
        return end_date;
    }

    public void setEnddate(String enddate) {
        this.end_date = enddate;
    }
    
    public void setCreateTime(String create_time)
    {
    	this.create_time = create_time;
    }
    
    public String getCreateTime()
    {
    	return this.create_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getIs_public() {
        return is_public;
    }

    public void setIs_public(int is_public) {
        this.is_public = is_public;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdatetime() {
        return update_time;
    }

    public void setUpdatetime(String updatetime) {
        this.update_time = updatetime;
    }

    public String getPaytype() {
        return pay_type;
    }

    public void setPaytype(String paytype) {
        this.pay_type = paytype;
    }

    public String getGiveuptime() {
        return giveup_time;
    }

    public void setGiveuptime(String giveuptime) {
        this.giveup_time = giveuptime;
    }

    public String getYilingmoney() {
        return yiling_money;
    }

    public void setYilingmoney(String yilingmoney) {
        this.yiling_money = yilingmoney;
    }
    
    public String getLeftmoney() {
        return this.left_money;
    }

    public void setLeftmoney(String leftmoney) {
        this.left_money = leftmoney;
    }
    
    public String getRealyilingmoney() {
        return this.real_yiling_money;
    }

    public void setRealyilingmoney(String realyilingmoney) {
        this.real_yiling_money = realyilingmoney;
    }

    public String getZhiyimoney() {
        return zhiyi_money;
    }

    public void setZhiyimoney(String zhiyimoney) {
        this.zhiyi_money = zhiyimoney;
    }

    public String getGuoqimoney() {
        return guoqi_money;
    }

    public void setGuoqimoney(String guoqimoney) {
        this.guoqi_money = guoqimoney;
    }

    public String getFangqimoney() {
        return fangqi_money;
    }

    public void setFangqimoney(String fangqimoney) {
        this.fangqi_money = fangqimoney;
    }

    public String getEarliestZhiyiTime() {
        return earliest_zhiyi_time;
    }

    public void setEarliestZhiyiTime(String earliestZhiyiTime) {
        this.earliest_zhiyi_time = earliestZhiyiTime;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getRemindFreq() {
        return remind_freq;
    }

    public void setRemindFreq(String remindfreq) {
        this.remind_freq = remindfreq;
    }

    public String getAccountId() {
        return account_id;
    }

    public void setAccountId(String accountid) {
        this.account_id = accountid;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getLastGetMoneyDate() {
        return last_get_money_date;
    }

    public void setLastGetMoneyDate(String lastgetmoneydate) {
        this.last_get_money_date = lastgetmoneydate;
    }

    public String getInvitationCode() {
        return invitation_code;
    }

    public void setInvitationCode(String invitationcode) {
        this.invitation_code = invitationcode;
    }

    public int getTotal_days() {
        return total_days;
    }

    public void setTotal_days(int total_days) {
        this.total_days = total_days;
    }

    public int getPassed_days() {
        return passed_days;
    }

    public void setPassed_days(int passed_days) {
        this.passed_days = passed_days;
    }

    public int getWeilingmoney() {
        return weiling_money;
    }

    public void setWeilingmoney(int weilingmoney) {
        this.weiling_money = weilingmoney;
    }
    
    /**
     * damuge_count is reached only through getDonateCount and setDonateCount, so its bean property
     * name is donateCount and a search by field name will not find these accessors.
     */
    public int getDonateCount() {
        return damuge_count;
    }

    public void setDonateCount(int donateCount) {
        this.damuge_count = donateCount;
    }
    
    public String getImg()
    {
    	return this.img;
    }
    
    public void setImg(String data)
    {
    	this.img = data;
    }
    
    public String getCount()
    {
    	return this.count;
    }
    
    public void setCount(String data)
    {
    	this.count = data;
    }



}
