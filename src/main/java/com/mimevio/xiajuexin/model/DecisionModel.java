/*
 * Carries a decision in a flatter shape than DecisionDetailModel. It repeats many
 * DecisionBasicModel fields directly and also holds two separate DecisionBasicModel references,
 * basic_info and decision, along with owner, supervisers and the get-money entries. Accessors just
 * store or return values, and none copies between the flat fields and the nested models, so a
 * value set in one place is not seen through the other.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;
import java.util.List;

/**
 * Like DecisionBasicModel, this declares no serialVersionUID, so structural changes make earlier
 * serialized instances unreadable.
 */
public class DecisionModel implements Serializable {
    public  DecisionBasicModel getBasic_info() {
		return basic_info;
	}

	public void setBasic_info(DecisionBasicModel basic_info) {
		this.basic_info = basic_info;
	}

	/**
	 * basic_info is independent of the decision field and of the flat fields below; it is null
	 * until setBasic_info is called.
	 */
	private DecisionBasicModel basic_info;
    
    private String decision_id;

    private String name;

    private String start_date;

    private String end_date;
    
    private String create_time;

    /**
     * is_public reads 0 when the object is built without setting it, and it is stored apart from
     * privacy.
     */
    private int is_public;

    private String privacy;
    
    private String status;
    
    private String week;

    private String remind;

    private String remind_freq;
    
    private String invitation_code;

    private String account_id;
    
    private String last_get_money_date;

    private String money;
    
    private int passed_days;

    private int total_days;
    
    private String earliest_zhiyi_time;

    private String yiling_money;
    
    private String left_money;
    
    private String real_yiling_money;  

    private int weiling_money;

    private String guoqi_money;

    private String fangqi_money;

    private String zhiyi_money;
    
    private String pay_type;
    
    /**
     * owner and supervisers have package access rather than private, so other classes in
     * com.mimevio.xiajuexin.model can read or replace them without going through the accessors.
     */
    UserModel owner;
    
    List<SupervisorModel> supervisers;
    
    private String img;
    
    private String count;
    
    private int damuge_count;

    private String time;
    
    private GetMoneyModel get_money;
    
    private List<GetMoneyModel> get_money_day;
    
    private String giveup_time;

    private String type;

    private String update_time;

    /**
     * decision is a second DecisionBasicModel reference, read by getDecisionInMainpage and written
     * by setDecisioniInMainpage; it never aliases basic_info unless a caller passes the same
     * object to both setters.
     */
    private DecisionBasicModel decision;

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


    public String getPrivacy() {
        return privacy;
    }

    /**
     * Writes only privacy; is_public is left as it was.
     */
    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
    
    public String getRemind()
    {
    	return this.remind;
    }
    
    public void setRemind(String strremind)
    {
    	this.remind = strremind;
    }
    
    public String getRemindFreq()
    {
    	return this.remind_freq;
    }
    
    public void setRemindFreq(String strremindFreq)
    {
    	this.remind_freq = strremindFreq;
    }

    public String getStatus() {
        return status;
    }

	public void setStatus(String status) {
        this.status = status;
    }
	
    public GetMoneyModel getGetmoney() {
        return get_money;
    }

    public void setGetmoney(GetMoneyModel getmoney) {
        this.get_money = getmoney;
    }

    public List<GetMoneyModel> getGetmoneyDay() {
        return get_money_day;
    }

    /**
     * Assigns the caller's list itself, so later changes to that list show up through
     * getGetmoneyDay.
     */
    public void setGetmoneyDay(List<GetMoneyModel> getmoneyday) {
        get_money_day = getmoneyday;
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
	 * yiling_money is a String here, as in DecisionBasicModel, while weiling_money is an int, so
	 * code combining the two must parse the String first.
	 */
	public String getYilingmoney() {
		return yiling_money;
	}
	
	public void setImg(String img)
	{
		this.img = img;
	}
	
	public String getImg()
	{
		return this.img;
	}
	
	 public void setCount(String cnt)
	    {
		 this.count = cnt;
    }
	    
	public String getCount()
	{
		return this.count;
	}

	public void setYilingmoney(String yilingmoney) {
		this.yiling_money = yilingmoney;
	}

	public DecisionBasicModel getDecisionInMainpage()
	{
		return this.decision;
	}
	
	public void setDecisioniInMainpage(DecisionBasicModel decision)
	{
		this.decision = decision;
	}

	public UserModel getOwner() {
		return owner;
	}

	public void setOwner(UserModel owner) {
		this.owner = owner;
	}

	public List<SupervisorModel> getSupervisers() {
		return supervisers;
	}

	public void setSupervisers(List<SupervisorModel> supervisers) {
		this.supervisers = supervisers;
	}


}
