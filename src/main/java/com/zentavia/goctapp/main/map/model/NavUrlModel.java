/*
 * Wraps the navigation URL from the navi request; getMapNavUrl passes only this string to its
 * callback.
 */
package com.zentavia.goctapp.main.map.model;

public class NavUrlModel {

    private String navUrl;

    public NavUrlModel(String navUrl) {
        this.navUrl = navUrl;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }
}
