package com.zentavia.goctapp.main.login.model;

/**
 * The logged-in user returned by /mobileLogin. It is stored as JSON under "loginUser" and its
 * token and username are sent as headers on every request, so neither should be null.
 */
public class GoctLoginModel {

    private String id;
    private String username;
    private String realname;
    private String token;
    /**
     * Only employees see the Work tab. A missing value reads as false.
     */
    private boolean employee;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isEmployee() {
        return employee;
    }
}
