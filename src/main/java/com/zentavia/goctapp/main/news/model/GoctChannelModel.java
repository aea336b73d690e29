package com.zentavia.goctapp.main.news.model;

/**
 * Item of the typed channel list (NewsDataSource.getChannelList). Nothing calls that method, so
 * nothing is read from it; the live channel list is parsed as TabsModel.
 */
public class GoctChannelModel {
}
