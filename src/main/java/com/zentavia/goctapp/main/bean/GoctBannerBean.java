/*
 * Holds a list response of published items: a numeric code, a message and a list of DataBean
 * entries. Each entry describes one item with its channel, title, publish time, ordering priority,
 * three flags and owning organisation. All values are stored as given; no method here sorts,
 * filters or checks them.
 */
package com.zentavia.goctapp.main.bean;

import java.util.List;

public class GoctBannerBean {

    public int code;
    public String msg;
    /**
     * May be null or empty; nothing in this class guards against either.
     */
    public List<DataBean> data;

    /**
     * DataBean is an inner, non-static class, so each instance is tied to an enclosing
     * GoctBannerBean and can only be created through one.
     */
    public class DataBean {

        private String id;
        private String channelId;
        private String title;
        /**
         * Boxed so an absent value can be null; unboxing a null into a long throws
         * NullPointerException.
         */
        private Long publishDate;
        private Integer listPriority;
        /**
         * The three flags are boxed Booleans, so a missing flag reaches callers as null rather
         * than false.
         */
        private Boolean isPinned;
        private Boolean isRecommended;
        private Boolean isTop;
        private String orgCode;
        private String orgName;

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        /**
         * The accessor names drop the "is" prefix of the field, so getTop and setTop read and
         * write isTop.
         */
        public Boolean getTop() {
            return isTop;
        }

        public void setTop(Boolean top) {
            isTop = top;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Long getPublishDate() {
            return publishDate;
        }

        public void setPublishDate(Long publishDate) {
            this.publishDate = publishDate;
        }

        public Integer getListPriority() {
            return listPriority;
        }

        public void setListPriority(Integer listPriority) {
            this.listPriority = listPriority;
        }

        public Boolean getPinned() {
            return isPinned;
        }

        public void setPinned(Boolean pinned) {
            isPinned = pinned;
        }

        public Boolean getRecommended() {
            return isRecommended;
        }

        public void setRecommended(Boolean recommended) {
            isRecommended = recommended;
        }
    }

}
