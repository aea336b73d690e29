/*
 * Holds a parsed response with a status code, a message and a data object carrying one URL string
 * under the key GZ_Url.
 */
package com.zentavia.goctapp.main.work.model;

public class GoctWorkDisplayModel {
    public int code;

    /**
     * data : {"GZ_Url":...}
     * msg : 成功！
     */

    public String msg;
    public DataBean data;
    public DataBean getData() {
        return data;
    }

    public class DataBean {
        private String GZ_Url;

        public String getGZ_Url() {
            return GZ_Url;
        }

        public void setGZ_Url(String GZ_Url) {
            this.GZ_Url = GZ_Url;
        }
    }
}
