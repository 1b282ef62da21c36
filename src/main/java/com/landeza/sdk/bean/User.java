/*
 * A plain holder for the current user's numeric ID, third-party ID and token; the ID reads 0 until
 * setUserId is called.
 */
package com.landeza.sdk.bean;

/**
 * 提供给游戏的当前用户信息
 */
public class User {
    private int userId;
    private String thirdPartyId;
    private String token;

    public int getUserId() {
        return userId;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public String getToken() {
        return token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
