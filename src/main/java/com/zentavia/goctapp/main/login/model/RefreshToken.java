package com.zentavia.goctapp.main.login.model;

/**
 * data of a response with code 1004: the new token to store and retry with.
 */
public class RefreshToken {

    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }
}
