package com.zentavia.goctapp.main.me.model;

/**
 * A server-hosted page (about, agreement, privacy). contentHtml is the page's UTF-8 HTML in
 * Base64.
 */
public class GoctWebPageModel {

    private String title;
    private String contentHtml;

    public String getTitle() {
        return title;
    }

    public String getContentHtml() {
        return contentHtml;
    }
}
