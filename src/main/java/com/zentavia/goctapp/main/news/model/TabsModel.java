package com.zentavia.goctapp.main.news.model;

import java.util.List;

/**
 * Response envelope of the channel list: data is the list of news channels.
 */
public class TabsModel {

    public int code;
    public String msg;
    public List<DataBean> data;

    /**
     * One news channel. channelName is read directly as a public field.
     */
    public static class DataBean {

        private String channelId;
        public String channelName;

        public String getChannelId() {
            return channelId;
        }
    }
}
