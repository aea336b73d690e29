package com.zentavia.goctapp.main.news.model;

/**
 * One channel tab on the news screen, with whether it is the selected one. Built locally, not
 * parsed.
 */
public class TabsChildrenModel {

    private String id;
    private String title;
    private boolean select;

    public TabsChildrenModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
