/*
 * Collects login and registration form data and turns it into a signed request map. getParamMaps
 * copies most fields into a HashMap, but fills some entries from fixed values or the device
 * instead of the fields, then adds an MD5 sign over selected entries plus the secret passed in.
 * The getters and setters only read and write the fields, so a getter can differ from what the map
 * actually sends.
 */
package com.landeza.sdk.bean.param;

import android.os.Build;

import com.landeza.sdk.utils.encrypt.CryptogramUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserFormBean implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible field additions.
     */
    private static final long serialVersionUID = 1L;
    private String appKey;
    private int operator, source;
    private String userName, password, exInfo;
    private int advChannel, advSubChannel;
    private int accountType;
    private String thirdPartyId, email, device;
    private String version, sign;
    private int userType;
    private int userChannel, network;
    private String model, deviceNo, operatorOs, sdkVersion;

    /**
     * Returns a new map on each call; the stored sign field is never read here, and the map's sign
     * entry is recomputed every time.
     */
    public Map<String, Object> getParamMaps(String _appSecretKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("operator", operator);
        map.put("appKey", appKey);
        map.put("userName", userName);
        map.put("password", password);
        // source is always sent as 1, whatever setSource stored, and that 1 also enters the sign.
        map.put("source", 1);
        map.put("thirdPartyId", thirdPartyId);
        map.put("email", email);
        map.put("userType", userType);
        map.put("accountType", accountType);
        map.put("userChannel", userChannel);
        map.put("advChannel", advChannel);
        map.put("advSubChannel", advSubChannel);
        map.put("network", network);
        // model and operatorOs come from the running device, not from the model and operatorOs
        // fields; with a Build.VERSION.RELEASE of 13 the operatorOs entry is android13, with no
        // space.
        map.put("model", Build.MODEL);
        map.put("operatorOs", new StringBuffer().append("android").append(Build.VERSION.RELEASE).toString());
        map.put("deviceNo", deviceNo);
        map.put("device", device);
        map.put("exInfo", exInfo);
        map.put("version", version);
        map.put("sdkVersion", sdkVersion);
        // The signed text is userName, password, source, email, userType, accountType,
        // userChannel, appKey and the secret joined with no separator. For example userName u1,
        // password pw, email unset, userType 0, accountType 2, userChannel 3, appKey k and secret
        // s give u1pw1null023ks, because a null email is appended as null.
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(map.get("userName")).append(map.get("password"))
                .append(map.get("source")).append(map.get("email"))
                .append(map.get("userType")).append(map.get("accountType"))
                .append(map.get("userChannel")).append(map.get("appKey"))
                .append(_appSecretKey).toString()));
        return map;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getAdvChannel() {
        return advChannel;
    }

    public int getAdvSubChannel() {
        return advSubChannel;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getEmail() {
        return email;
    }

    public String getExInfo() {
        return exInfo;
    }

    /**
     * Returns the stored field, not the Build.MODEL value that getParamMaps sends.
     */
    public String getModel() {
        return model;
    }

    public int getNetwork() {
        return network;
    }

    public int getOperator() {
        return operator;
    }

    public String getOperatorOs() {
        return operatorOs;
    }

    public String getPassword() {
        return password;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Returns the stored field, even though getParamMaps always sends 1 for source.
     */
    public int getSource() {
        return source;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public int getUserChannel() {
        return userChannel;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public String getVersion() {
        return version;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAdvChannel(int advChannel) {
        this.advChannel = advChannel;
    }

    public void setAdvSubChannel(int advSubChannel) {
        this.advSubChannel = advSubChannel;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setOperatorOs(String operatorOs) {
        this.operatorOs = operatorOs;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Only affects getSign; getParamMaps computes its own sign entry.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setUserChannel(int userChannel) {
        this.userChannel = userChannel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
