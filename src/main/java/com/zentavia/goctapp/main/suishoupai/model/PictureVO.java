/*
 * Plain data holder for one picture record: its id, original name and URL, three further image
 * URLs, creation date and creating user. Every setter except setCreateDate trims surrounding
 * whitespace before storing and keeps a null argument as null, so values read back never carry
 * leading or trailing spaces unless set through the date setter.
 */
package com.zentavia.goctapp.main.suishoupai.model;

public class PictureVO {
    private String id;

    private String originName;

    private String originUrl;

    private String picUrl;

    private String bigPicUrl;

    private String smallPicUrl;

    private String createDate;

    private String createUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // For example, " 42 " is stored as "42", and a null id stays null instead of throwing on
        // trim().
        this.id = id == null ? null : id.trim();
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName == null ? null : originName.trim();
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl == null ? null : originUrl.trim();
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl == null ? null : picUrl.trim();
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl == null ? null : bigPicUrl.trim();
    }

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.smallPicUrl = smallPicUrl == null ? null : smallPicUrl.trim();
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        // Unlike every other setter, the date is stored exactly as given, untrimmed.
        this.createDate = createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser == null ? null : createUser.trim();
    }
}
