package com.zentavia.goctapp.main.news.model;

/**
 * Condition of the comment list query: the news item whose comments are listed.
 */
public class CommentCondition {

    private String newsId;

    public CommentCondition(String newsId) {
        this.newsId = newsId;
    }
}
