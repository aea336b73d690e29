/*
 * Holds the tag query response: code, msg and a DataBean whose tab_list groups Tab entries into
 * TabList objects. Each Tab carries its id, catgId, icon, web app name and URL, paramConfigId and
 * the needParam flag. The fragments receive lists of Tab through their arguments.
 */
package com.zentavia.goctapp.main.index.model;

import java.io.Serializable;
import java.util.List;

public class GoctIndexQueryTagsModel {
    public int code;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {
        public List<TabList> tab_list;

        public class TabList {
            public List<Tab> tabs;

            /**
             * Tab is Serializable, which lets it go into a Bundle. Its string fields start as
             * empty strings and have getters only. needParam defaults to false and is the one
             * field with a setter.
             */
            public class Tab implements Serializable {
                public boolean isNeedParam() {
                    return needParam;
                }

                boolean needParam;

                public void setNeedParam(boolean isNeedParam) {
                    this.needParam = isNeedParam;
                }

                String catgId = "";
                String icon = "";
                String id = "";
                String paramConfigId = "";
                String webAppName = "";
                String webAppUrl = "";

                public String getCatgId() {
                    return catgId;
                }

                public String getIcon() {
                    return icon;
                }

                public String getId() {
                    return id;
                }

                public String getParamConfigId() {
                    return paramConfigId;
                }

                public String getWebAppName() {
                    return webAppName;
                }

                public String getWebAppUrl() {
                    return webAppUrl;
                }
            }
        }
    }
}
