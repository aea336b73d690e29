package com.zentavia.goctapp.main.news.model;

/**
 * Detail of one news item. publishDate is epoch milliseconds; newsContent holds the body.
 */
public class GoctNewsDetailModel {

    private String title;
    private long publishDate;
    /**
     * Whether the current user has liked this item. The detail screens flip it after a
     * successful like or unlike.
     */
    private boolean currentUserLike;
    private NewsContent newsContent;

    public String getTitle() {
        return title;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public boolean isCurrentUserLike() {
        return currentUserLike;
    }

    public void setCurrentUserLike(boolean currentUserLike) {
        this.currentUserLike = currentUserLike;
    }

    public NewsContent getNewsContent() {
        return newsContent;
    }

    /**
     * The body of a news item: contentHtml is the UTF-8 HTML in Base64, shareUrl the page shared
     * to WeChat.
     */
    public static class NewsContent {

        private String contentHtml;
        private String shareUrl;

        public String getContentHtml() {
            return contentHtml;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }
}
