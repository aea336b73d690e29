package com.zentavia.goctapp.main.complaint.model;

import java.util.List;

/**
 * A harmful-information complaint: the request body of the save call and its returned data,
 * which is also posted on RxBus. picIdList holds the ids of pictures uploaded beforehand.
 */
public class ComplaintModel {

    private String title;
    private String descriptor;
    private List<String> picIdList;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setPicIdList(List<String> picIdList) {
        this.picIdList = picIdList;
    }
}
