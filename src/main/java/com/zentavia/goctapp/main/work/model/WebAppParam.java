/*
 * Wraps one string, paramString, read and written through a getter and setter; it starts null.
 */
package com.zentavia.goctapp.main.work.model;

public class WebAppParam {

    /**
     * paramString :
     */

    private String paramString;

    public String getParamString() {
        return paramString;
    }

    public void setParamString(String paramString) {
        this.paramString = paramString;
    }
}
