/*
 * A plain holder for one account: numeric ID, name, stored password text, token, third-party ID,
 * email, phone, app key and two int type codes. Every field has a getter and a setter with no
 * checks, so any combination of values can be stored.
 */
package com.landeza.sdk.bean;

/**
 * 登录用户信息（本地保存的账号列表也用它）
 */
public class UserInfoBean {
    private int userId;
    private String userName;
    //rsa加密后的密码
    private String userPassword;
    private String token;
    private String thirdPartyId;
    private String email;
    private String phoneNumber;
    private String appKey;
    //0:游客 1:普通用户
    private int userType;
    //2:手机账号
    private int accountType;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the stored text as is; nothing in this class encrypts or decrypts it.
     */
    public String getUserPassword() {
        return userPassword;
    }

    public String getToken() {
        return token;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * An unset bean returns 0 here, the same value as a guest, so a new bean reads as a guest
     * until setUserType is called.
     */
    public int getUserType() {
        return userType;
    }

    /**
     * Also 0 until setAccountType is called.
     */
    public int getAccountType() {
        return accountType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
