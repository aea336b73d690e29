package com.zentavia.goctapp.main.news.model;

/**
 * One news item of a news list (pinned or general). publishDate is epoch milliseconds.
 */
public class GoctNewsModel {

    private String id;
    private String title;
    private long publishDate;
    private String orgName;
    /**
     * Named like the JSON key; the accessor drops the "is" prefix, as in GoctBannerBean. A missing
     * value reads as false.
     */
    private boolean isTop;
    private String channelName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public String getOrgName() {
        return orgName;
    }

    public boolean getTop() {
        return isTop;
    }

    public String getChannelName() {
        return channelName;
    }
}
