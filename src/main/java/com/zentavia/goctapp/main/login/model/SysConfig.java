package com.zentavia.goctapp.main.login.model;

/**
 * One app configuration entry, a key with its value as text (for example "app.shop.show" with
 * "true").
 */
public class SysConfig {

    private String itemKey;
    private String itemValue;

    public String getItemKey() {
        return itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }
}
