/*
 * Collects the fields for a zone and role binding request and turns them into a signed parameter
 * map. getParamMaps copies a subset of the fields into a HashMap, then signs it with an MD5 of a
 * few of those values followed by the secret key passed in. Fields outside that subset, such as
 * gameZoneName, roleName, vipLevel, submitType and the stored sign, are reachable only through
 * their getters.
 */
package com.landeza.sdk.bean.param;

import com.landeza.sdk.utils.encrypt.CryptogramUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BindZoneFormBean implements Serializable {
    /**
     * userId, source, network and channelID are int and default to 0 when never set, and they are
     * put into the map as numbers.
     */
    private int userId;
    private String appKey, gameZoneId, gameZoneName, roleId, roleName, sdkVersion;
    private int source, network;
    private String model, operatorOs, deviceNo, level, vipLevel, version, sign;
    private int submitType, channelID;


    /**
     * Builds a fresh map on every call, and the sign entry is computed here from the map itself,
     * so a field set after the call is not reflected until getParamMaps runs again.
     */
    public Map<String, Object> getParamMaps(String _appSecretKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("appKey", appKey);
        map.put("gameZoneId", gameZoneId);
        map.put("source", source);
        map.put("network", network);
        map.put("model", model);
        map.put("operatorOs", operatorOs);
        map.put("deviceNo", deviceNo);
        map.put("roleId", roleId);
        map.put("level", level);
        map.put("version", version);
        map.put("sdkVersion", sdkVersion);
        // channelID is put under the key advChannel, so the map key differs from the field name.
        map.put("advChannel", channelID);
        // The signed text is userId, gameZoneId, source, appKey and the secret concatenated with
        // no separator; for example userId 42, gameZoneId s1, source 2, appKey k and secret x give
        // 42s12kx. A null gameZoneId or appKey is appended as the text null, and changing this
        // order changes the signature.
        map.put("sign", CryptogramUtil.encryptMD5(new StringBuffer().append(map.get("userId"))
                .append(map.get("gameZoneId")).append(map.get("source"))
                .append(map.get("appKey")).append(_appSecretKey).toString()));
        return map;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getChannelID() {
        return channelID;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getGameZoneId() {
        return gameZoneId;
    }

    public String getGameZoneName() {
        return gameZoneName;
    }

    public String getLevel() {
        return level;
    }

    public String getModel() {
        return model;
    }

    public int getNetwork() {
        return network;
    }

    public String getOperatorOs() {
        return operatorOs;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSign() {
        return sign;
    }

    public int getSource() {
        return source;
    }

    public int getSubmitType() {
        return submitType;
    }

    public int getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getVipLevel() {
        return vipLevel;
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setGameZoneId(String gameZoneId) {
        this.gameZoneId = gameZoneId;
    }

    public void setGameZoneName(String gameZoneName) {
        this.gameZoneName = gameZoneName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(int network) {
        this.network = network;
    }

    public void setOperatorOs(String operatorOs) {
        this.operatorOs = operatorOs;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
