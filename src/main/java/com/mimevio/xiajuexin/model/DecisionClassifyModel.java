/*
 * Groups DecisionBasicModel entries under a class_name label; the list is stored and returned as
 * the same reference, so a caller that changes it changes this model.
 */
package com.mimevio.xiajuexin.model;

import java.io.Serializable;
import java.util.List;

public class DecisionClassifyModel implements Serializable {
    private String class_name;
    private List<DecisionBasicModel> details;


    public List<DecisionBasicModel> getDecision() {
        return details;
    }

    public void setDecision(List<DecisionBasicModel> decision) {
        this.details = decision;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String name) {
        this.class_name = name;
    }
}
