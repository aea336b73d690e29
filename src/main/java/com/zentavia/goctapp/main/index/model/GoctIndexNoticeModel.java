/*
 * Holds one notice's content and orgCode. Both start as empty strings, so a getter returns null
 * only after its setter has been given null.
 */
package com.zentavia.goctapp.main.index.model;

public class GoctIndexNoticeModel {
    private String noticeContent="";
    private String orgCode="";

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
