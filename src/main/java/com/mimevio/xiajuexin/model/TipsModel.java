package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * One money record: type is the record type code, money the amount and balance the balance after
 * it, both as text; decision and user_info are null when the record has none.
 */
public class TipsModel implements Serializable {
    private String id;
    private String type;
    private String money;
    private String balance;
    private String add_time;
    private DecisionBasicModel decision;
    private UserModel user_info;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getBalance() {
        return balance;
    }

    public String getAddtime() {
        return add_time;
    }

    public DecisionBasicModel getDecision() {
        return decision;
    }

    public UserModel getUserinfo() {
        return user_info;
    }
}
