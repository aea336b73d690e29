package com.zentavia.goctapp.main.business.model;

import java.io.Serializable;

/**
 * One web app. It is handed to the detail screens as a Serializable under "businessModel", so
 * every field must stay serializable.
 */
public class GoctBusinessModel implements Serializable {

    private String id;
    private String webappName;
    private String webappUrl;
    /**
     * When true the detail screen fetches the app's parameters before loading its URL.
     */
    private boolean needParam;
    private String paramConfig;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWebappName() {
        return webappName;
    }

    public void setWebappName(String webappName) {
        this.webappName = webappName;
    }

    public String getWebappUrl() {
        return webappUrl;
    }

    public void setWebappUrl(String webappUrl) {
        this.webappUrl = webappUrl;
    }

    public boolean isNeedParam() {
        return needParam;
    }

    public void setNeedParam(boolean needParam) {
        this.needParam = needParam;
    }

    public String getParamConfig() {
        return paramConfig;
    }
}
