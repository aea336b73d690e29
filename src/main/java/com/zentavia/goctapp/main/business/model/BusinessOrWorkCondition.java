/*
 * Plain mutable holder for two strings, isInner and userId, each with a getter and setter and no
 * checks on the values stored.
 */
package com.zentavia.goctapp.main.business.model;

public class BusinessOrWorkCondition {
    private String isInner;
    private String userId;

    public String getIsInner() {
        return isInner;
    }

    public void setIsInner(String isInner) {
        this.isInner = isInner;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
