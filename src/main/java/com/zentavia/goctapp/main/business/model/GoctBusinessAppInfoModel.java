/*
 * Holds a response made of a code, a msg and a list of DataBean groups. Each group carries its own
 * display fields plus a nested list of AppInfoChildrenData entries, each describing one web app.
 * Both nested types are inner, non-static classes, so an instance can only be created through an
 * enclosing instance. Fields start as empty strings, -1 and false, and the getters return those
 * values for anything never assigned.
 */
package com.zentavia.goctapp.main.business.model;

import java.util.List;

/**
 * 获取goct业务,办事服务,公共服务下的应用信息 请求的实体类
 */
public class GoctBusinessAppInfoModel {
    public int code;
    public List<DataBean> data;
    public String msg;

    /**
     * Fields here are package-private, and orgName is the only one with a setter, so code outside
     * this package can change no other field.
     */
    public class DataBean {
        String nameCN = "";
        String id = "";

        public String getNameCN() {
            return nameCN;
        }

        public String getId() {
            return id;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        String iconUrl = "";
        String remarks = "";
        String orgName = "";//title的具体应用名前面的  机构名称

        public List<AppInfoChildrenData> data;//应用具体的数据

        //内网或者外网下的具体的应用的信息
        public class AppInfoChildrenData {
            String catgId = "";
            String webAppUrl = "";
            String webAppName = "";
            String orgName = "";
            String orgCode = "";
            String isTop = "";
            String icon = "";
            String id = "";
            String paramConfigId = "";
            int sortOrder = -1;
            /**
             * needParam pairs with paramConfigId; both keep their defaults (false and empty)
             * unless assigned.
             */
            boolean needParam = false;

            public boolean isNeedParam() {
                return needParam;
            }

            public String getCatgId() {
                return catgId;
            }

            public String getWebAppUrl() {
                return webAppUrl;
            }

            public String getWebAppName() {
                return webAppName;
            }

            public String getOrgName() {
                return orgName;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public String getIsTop() {
                return isTop;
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

            public int getSortOrder() {
                return sortOrder;
            }
        }
    }
}
