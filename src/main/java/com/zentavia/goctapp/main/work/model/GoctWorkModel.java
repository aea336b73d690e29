package com.zentavia.goctapp.main.work.model;

import java.io.Serializable;

/**
 * One work web app. It is handed to GoctWorkDetailActivity as a Serializable under "workModel".
 */
public class GoctWorkModel implements Serializable {

    private String id;
    private String webappName;
    private String webappUrl;
    /**
     * When true the detail screen fetches the app's parameters before loading its URL.
     */
    private boolean needParam;

    public String getId() {
        return id;
    }

    public String getWebappName() {
        return webappName;
    }

    public String getWebappUrl() {
        return webappUrl;
    }

    public boolean isNeedParam() {
        return needParam;
    }
}
