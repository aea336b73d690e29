/*
 * Carries one string, actData, with a getter and setter and no parsing or checks.
 */
package com.zentavia.goctapp.main.map.model;

/**
 * Android需要的GPS信息
 */
public class GpsInfoModel {

    private String actData;

    public String getActData() {
        return actData;
    }

    public void setActData(String actData) {
        this.actData = actData;
    }
}
