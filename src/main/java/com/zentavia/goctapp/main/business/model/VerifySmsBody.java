package com.zentavia.goctapp.main.business.model;

/**
 * Request body of the SMS code check: the phone the code was sent to and the code typed.
 */
public class VerifySmsBody {

    private String phone;
    private String smsCode;

    public VerifySmsBody(String phone, String smsCode) {
        this.phone = phone;
        this.smsCode = smsCode;
    }
}
