package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * One contact read from the phone book; isChosen marks it as picked in a list.
 */
public class PhoneContactModel implements Serializable {
    private String name;
    private String phone;
    private boolean isChosen;

    public PhoneContactModel() {
    }

    public PhoneContactModel(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isChosen() {
        return isChosen;
    }

    public void setIsChosen(boolean isChosen) {
        this.isChosen = isChosen;
    }
}
