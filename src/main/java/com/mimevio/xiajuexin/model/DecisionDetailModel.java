/*
 * Aggregates the data for one decision: its DecisionBasicModel, a UserModel owner, a list of
 * SupervisorModel, a single GetMoneyModel plus a per-day list of them, a list of DiaryModel and a
 * visitor_authority String. Each getter and setter only stores or returns the reference it is
 * given, so nested objects and lists are shared with whoever set them rather than copied.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;
import java.util.List;

public class DecisionDetailModel implements Serializable {
    private DecisionBasicModel decision;

    private UserModel owner;

    private List<SupervisorModel> superviser;

    /**
     * superviser_num is set on its own and is not derived from the superviser list's size, so the
     * two can disagree unless the caller keeps them in step.
     */
    private int superviser_num;

    private GetMoneyModel get_money;

    private List<GetMoneyModel> get_money_day;

    private List<DiaryModel> diary;
    
    private String visitor_authority;

    public DecisionBasicModel getDecision() {
        return decision;
    }

    public void setDecision(DecisionBasicModel decision) {
        this.decision = decision;
    }

    public UserModel getOwner() {
        return owner;
    }

    public void setOwner(UserModel owner) {
        this.owner = owner;
    }

    public List<SupervisorModel> getSupervisers() {
        return superviser;
    }

    public void setSupervisers(List<SupervisorModel> supervisers) {
        this.superviser = supervisers;
    }

    public int getSupervisernum() {
        return superviser_num;
    }

    public void setSupervisernum(int supervisernum) {
        this.superviser_num = supervisernum;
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

    public void setGetmoneyDay(List<GetMoneyModel> getmoney) {
        this.get_money_day = getmoney;
    }

    public List<DiaryModel> getDiaries() {
        return diary;
    }

    public void setDiaries(List<DiaryModel> diaries) {
        this.diary = diaries;
    }
    
    public String getVisitorauthority() {
        return visitor_authority;
    }

    public void setVisitorauthority(String visitorauthority) {
    	this.visitor_authority = visitorauthority;
    }
}
