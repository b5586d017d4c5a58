package com.mimevio.xiajuexin.model;

import java.io.Serializable;

/**
 * The sign-in account behind a user profile; associated_cellphone is the bound phone number, empty
 * when none is bound.
 */
public class AccountModel implements Serializable {
    private String associated_cellphone;

    public String getAssociated_cellphone() {
        return associated_cellphone;
    }

    public void setAssociated_cellphone(String associated_cellphone) {
        this.associated_cellphone = associated_cellphone;
    }
}
