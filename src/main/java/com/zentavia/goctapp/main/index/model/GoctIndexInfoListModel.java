/*
 * Holds an index response: code, msg and a DataBean. The DataBean carries pinned news, general
 * news and notices, and each list is read through a getter.
 */
package com.zentavia.goctapp.main.index.model;

import com.zentavia.goctapp.main.news.model.GoctNewsModel;

import java.util.List;

/**
 * 信息列表实体类
 */
public class GoctIndexInfoListModel {

    public int code;
    public DataBean data;
    public String msg;

    /**
     * The lists have no initializer, so each stays null unless the response fills it.
     */
    public class DataBean {
        List<GoctNewsModel> pinnedList;
        List<GoctNewsModel> generalList;

        List<GoctIndexNoticeModel> noticeList;

        public List<GoctNewsModel> getPinnedList() {
            return pinnedList;
        }

        public List<GoctNewsModel> getGeneralList() {
            return generalList;
        }

        public List<GoctIndexNoticeModel> getNoticeList() {
            return noticeList;
        }

    }

}
