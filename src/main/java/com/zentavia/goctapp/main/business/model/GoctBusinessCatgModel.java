package com.zentavia.goctapp.main.business.model;

import java.util.List;

/**
 * A category of web apps with the apps it holds.
 */
public class GoctBusinessCatgModel {

    private String catgId;
    private String catgName;
    private List<GoctBusinessModel> webappList;

    public String getCatgId() {
        return catgId;
    }

    public String getCatgName() {
        return catgName;
    }

    public List<GoctBusinessModel> getWebappList() {
        return webappList;
    }
}
