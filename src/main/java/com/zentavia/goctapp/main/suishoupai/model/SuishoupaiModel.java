package com.zentavia.goctapp.main.suishoupai.model;

import java.util.List;

/**
 * A 随手拍 photo report. Sent with title, descriptor and picIdList when saved, with only userId as
 * the list condition, and read back with its pictures and creation time.
 */
public class SuishoupaiModel {

    private String title;
    private String descriptor;
    private List<String> picIdList;
    private String userId;
    private List<PictureVO> pictureVOList;
    /**
     * Epoch milliseconds as a decimal string; the list adapter parses it with Long.parseLong.
     */
    private String createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setPicIdList(List<String> picIdList) {
        this.picIdList = picIdList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<PictureVO> getPictureVOList() {
        return pictureVOList;
    }

    public String getCreateDate() {
        return createDate;
    }
}
