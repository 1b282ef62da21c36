/*
 * Holds the SDK's app configuration as plain mutable fields: identifiers and keys, debug and
 * float-icon flags, orientation, URL, version and channel strings, and TapTap settings. There is
 * no validation or logic, so every String starts null and both booleans start false until a setter
 * runs.
 */
package com.landeza.sdk.bean;

public class PropertiesBean {
    //应用ID
    private String appId;
    //应用Key
    private String appKey;
    //是否进行debugger
    private boolean isDebug;
    //是否显示浮标
    private boolean isFloatShow;
    //程序方向
    private String orientation, url, sdkVersion, advChannel, subChannel;
    //渠道类型
    private String isOfficial;
    //tap平台的gameid
    private String tapAppId;
    private String tapChannel;
    private String tapUri;

    /**
     * advChannel and subChannel share the declaration under the orientation comment; advChannel is
     * a String here, while the request beans carry their channel values as int.
     */
    public String getAdvChannel() {
        return advChannel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Despite the is prefix this returns a String, so callers must compare text rather than test a
     * boolean.
     */
    public String getIsOfficial() {
        return isOfficial;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getTapAppId() {
        return tapAppId;
    }

    public String getTapChannel() {
        return tapChannel;
    }

    public String getTapUri() {
        return tapUri;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The boolean getters use the is-prefix bean form while their setters drop the prefix, so
     * setDebug pairs with isDebug and setFloatShow pairs with isFloatShow.
     */
    public boolean isDebug() {
        return isDebug;
    }

    public boolean isFloatShow() {
        return isFloatShow;
    }

    public void setAdvChannel(String advChannel) {
        this.advChannel = advChannel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setFloatShow(boolean floatShow) {
        isFloatShow = floatShow;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setTapAppId(String tapAppId) {
        this.tapAppId = tapAppId;
    }

    public void setTapChannel(String tapChannel) {
        this.tapChannel = tapChannel;
    }

    public void setTapUri(String tapUri) {
        this.tapUri = tapUri;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
