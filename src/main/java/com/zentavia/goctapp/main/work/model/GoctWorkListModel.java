/*
 * Describes a work-list response: a status code, a message and a data object split into two lists,
 * top entries and not-top groups. Each not-top group has a name, id, icon path and remarks, plus
 * its own list of child web-app entries. Those children carry the same fields as a top entry.
 * Callers read nested values through getters, while code, msg, data and the lists are also public
 * fields.
 */
package com.zentavia.goctapp.main.work.model;

import java.util.List;

public class GoctWorkListModel {

    /**
     * data : {"notTopData":[{"remarks":"出差申请","iconUrl":"\\image\\work\\BusinessTrip.png","data":...
     */

    public int code;
    public String msg;
    public DataBean data;
    /**
     * Returns the data object as held; it is null unless a value was assigned.
     */
    public DataBean getData() {
        return data;
    }

    public class DataBean {
        /**
         * Neither list has an initial value, so either may be null when absent; check before
         * iterating.
         */
        public List<NotTopDataBean> notTopData;
        public List<TopDataBean> topData;

        public class NotTopDataBean {
            /**
             * remarks : 出差申请
             * iconUrl : \image\work\BusinessTrip.png
             * nameCN : 出差申请
             * id : 1
             */
            String nameCN = "";
            /**
             * The strings are initialised to empty strings rather than null, so an object built
             * through its constructor returns "" for a value that was never assigned.
             */
            String id = "";
            String iconUrl = "";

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

            /**
             * Returns this group's child list; unlike the string fields it has no default, so it
             * can be null.
             */
            public List<NotTopChildrenData> getData() {
                return data;
            }

            String remarks = "";
            public List<NotTopChildrenData> data;

            /**
             * A web app inside a group, with the same fields and getters as TopDataBean; the two
             * types share no code, so each field is declared twice.
             */
            public class NotTopChildrenData {

                String catgId = "";
                String webAppUrl = "";
                String webAppName = "";
                String orgName = "";
                String orgCode = "";
                String icon = "";
                String id = "";
                String paramConfigId = "";
                /**
                 * isNeedParam returns false unless the value is set.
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

                public String getIcon() {
                    return icon;
                }

                public String getId() {
                    return id;
                }

                public String getParamConfigId() {
                    return paramConfigId;
                }
            }


        }

        /**
         * A top web app; the sample above shows webAppUrl can arrive empty, and its string fields
         * also start as empty strings.
         */
        public class TopDataBean {
            /**
             * orgCode : 01
             * catgId : 2
             * icon : images/wodegongzuo1.png
             * id : 21
             * orgName : GOCT
             * webAppName : 出差申请
             * webAppUrl :
             */

            String catgId = "";
            String webAppUrl = "";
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

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getParamConfigId() {
                return paramConfigId;
            }

            /**
             * These fields are declared after the getters that read them; their position in the
             * class does not change their values.
             */
            String webAppName = "";
            String orgName = "";
            String orgCode = "";
            String icon = "";
            String id = "";
            String paramConfigId = "";
        }
    }
}
