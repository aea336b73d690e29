/*
 * Write-off request body filled through three setters; any field that is not set stays null.
 */
package com.zentavia.goctapp.main.login.model;

/**
 * Request body of the account cancellation (write-off) call.
 */
public class WriteOffInfo {

    /**
     * The account being cancelled, sent along with the phone and SMS code that confirm it.
     */
    private String username;
    private String phone;
    private String smsCode;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
