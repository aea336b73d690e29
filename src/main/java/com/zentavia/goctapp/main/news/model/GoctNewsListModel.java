package com.zentavia.goctapp.main.news.model;

/**
 * data of the typed news list call (NewsDataSource.getNewsList and searchNewsList2). Nothing calls
 * those methods, so nothing is read from it; the live news list is parsed as
 * GoctIndexInfoListModel.
 */
public class GoctNewsListModel {
}
