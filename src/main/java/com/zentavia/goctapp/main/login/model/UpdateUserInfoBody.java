package com.zentavia.goctapp.main.login.model;

/**
 * Request body of the personal info update. Callers set either realname or headImg besides id;
 * Gson leaves the unset one out.
 */
public class UpdateUserInfoBody {

    private String id;
    private String realname;
    private String headImg;

    public void setId(String id) {
        this.id = id;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
