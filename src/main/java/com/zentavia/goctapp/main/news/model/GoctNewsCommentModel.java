package com.zentavia.goctapp.main.news.model;

/**
 * One comment on a news item. createDate is epoch milliseconds.
 */
public class GoctNewsCommentModel {

    private String id;
    private String userNickname;
    private String detailText;
    private long createDate;

    public String getId() {
        return id;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getDetailText() {
        return detailText;
    }

    public long getCreateDate() {
        return createDate;
    }
}
