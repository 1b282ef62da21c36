/*
 * Carries the values describing one payment order as plain String fields with getters and setters
 * and no logic of its own. Nothing is validated or derived, so every value is whatever the caller
 * set, and null when no setter was called.
 */
package com.landeza.sdk.bean.param;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field makes previously serialized instances fail to deserialize.
 */
public class PayParamBean implements Serializable {
    private String appId;
    private String appKey;
    private String cpPrivateInfo;
    /**
     * The three order and purchase identifiers are stored verbatim with no cross-check between
     * them.
     */
    private String gameOrderId, googleOrderId, googlePurchaseToken;
    /**
     * money is kept as a String, unlike the int money passed to the DataAnalysisApi payment hooks,
     * so any parsing or formatting is left to the code that fills or reads this bean.
     */
    private String productId, productName, money, gameZoneId, roleId, transactionId,
            channelProduct, language, notifyUrl, exInfo, level;


    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelProduct() {
        return channelProduct;
    }

    public String getCpPrivateInfo() {
        return cpPrivateInfo;
    }

    public String getExInfo() {
        return exInfo;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public String getGameZoneId() {
        return gameZoneId;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public String getGooglePurchaseToken() {
        return googlePurchaseToken;
    }

    public String getLanguage() {
        return language;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the raw text set by setMoney; no number format is enforced here.
     */
    public String getMoney() {
        return money;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Setters overwrite without trimming or checking, and a later call simply replaces the earlier
     * value.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelProduct(String channelProduct) {
        this.channelProduct = channelProduct;
    }

    public void setCpPrivateInfo(String cpPrivateInfo) {
        this.cpPrivateInfo = cpPrivateInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setGameZoneId(String gameZoneId) {
        this.gameZoneId = gameZoneId;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public void setGooglePurchaseToken(String googlePurchaseToken) {
        this.googlePurchaseToken = googlePurchaseToken;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
