package com.zentavia.goctapp.main.news.model;

/**
 * Condition of a news list query. Unset fields are left out of the JSON.
 */
public class NewsListCondition {

    private String title;
    private String channelId;
    private String orgCode;

    public NewsListCondition() {
    }

    public NewsListCondition(String title, String channelId, String orgCode) {
        this.title = title;
        this.channelId = channelId;
        this.orgCode = orgCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
