package com.zentavia.goctapp.main.news.model;

/**
 * Request body used in two ways: a new comment on a news item (newsId, parentId, detailText), and
 * the filter of the web app and news requests (orgCode or webAppName, or nothing at all). Unset
 * fields are left out of the JSON.
 */
public class CommentBody {

    private String newsId;
    /**
     * The comment this one replies to; null for a top-level comment.
     */
    private String parentId;
    private String detailText;
    private String orgCode;
    private String webAppName;

    public CommentBody() {
    }

    public CommentBody(String newsId, String parentId, String detailText) {
        this.newsId = newsId;
        this.parentId = parentId;
        this.detailText = detailText;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setWebAppName(String webAppName) {
        this.webAppName = webAppName;
    }
}
