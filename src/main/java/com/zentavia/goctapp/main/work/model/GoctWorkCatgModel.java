package com.zentavia.goctapp.main.work.model;

import java.util.List;

/**
 * A category of work web apps with the apps it holds.
 */
public class GoctWorkCatgModel {

    private String catgId;
    private String catgName;
    private List<GoctWorkModel> webappList;

    public String getCatgId() {
        return catgId;
    }

    public String getCatgName() {
        return catgName;
    }

    public List<GoctWorkModel> getWebappList() {
        return webappList;
    }
}
