package com.zentavia.goctapp.main.login.model;

/**
 * Request body of /mobileLogin. The password is already AES-encoded with the dynamic key whose
 * name is sent as userKey. The device fields are filled by LoginDataSource.
 */
public class LoginBody {

    /**
     * The account the user typed (a phone number for registered users).
     */
    private String username;
    private String password;
    private String userKey;
    private String deviceType;
    private String imei;
    private String meid;
    private String manufacturer;
    private String brand;
    private String osVersion;
    private String osVersionCode;

    public LoginBody(String username, String password, String userKey) {
        this.username = username;
        this.password = password;
        this.userKey = userKey;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setOsVersionCode(String osVersionCode) {
        this.osVersionCode = osVersionCode;
    }
}
