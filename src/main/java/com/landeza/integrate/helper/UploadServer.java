/*
 * Reports SDK events to the log server at logUrl without waiting for a result: initialisation,
 * login, entering a game, role info and payments. Every public method returns at once when logOpen
 * is "0". Otherwise it fills a map with event fields and hands it to mergeMap, which adds device
 * details and a sign, posts asynchronously and only logs the reply. Config is read into static
 * fields on class load. login stores the LoginResult that enterGame, uploadUser and pay read the
 * user id from, so login must run before those.
 */
package com.landeza.integrate.helper;

import android.content.Context;
import android.util.Log;

import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.ChannelUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.DateUtil;
import com.landeza.sdk.utils.DeviceUtil;
import com.landeza.sdk.utils.http.NetWorkUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UploadServer {
    private static String TAG = UploadServer.class.getName();
    /**
     * These initialisers run in order on class load, so sdkConfig must be ready before
     * UploadServer is first used; a null appId value makes the toString call below throw.
     */
    private static SDKConfigData params = SdkManager.getInstance().sdkConfig;
    private static String appId = params.getValue("appId").toString();
    private static String logOpen = params.getValue("logOpen");
    private static String logUrl = params.getValue("logUrl");
    private static String logKey = params.getValue("logKey");
    private static String sdkVersion = params.getValue("sdkVersion");
    private static String advChannel = params.getValue("advChannel");
    /**
     * Set by login and read by enterGame, uploadUser and pay; it stays null until login has run
     * with logging on.
     */
    private static LoginResult result;

    /**
     * Shared tail of every event. It adds the network type (0 for Wi-Fi, 1 otherwise), device and
     * version data and a client timestamp, then signs and posts. The sign reads source and
     * advChannel from the map, so callers must put both entries before calling.
     */
    private static void mergeMap(Context context, String url, Map<String, Object> map) {
        int network = NetWorkUtils.isWifiConnect(context) ? 0 : 1;
        map.put("network", network);
        map.put("model", android.os.Build.MODEL);
        map.put("operatorOs", "android" + android.os.Build.VERSION.RELEASE);
        map.put("deviceNo", DeviceUtil.getDeviceId(context));
        map.put("version", DeviceUtil.getVersion(context));
        map.put("sdkVersion", sdkVersion);
        map.put("device", DeviceUtil.getLocalMacAddress(context) + "#"
                + DeviceUtil.getAndroidId(context));
        map.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        StringBuffer signString = new StringBuffer();
        // The sign input is appId + source + advChannel + logKey, with source written as text. For
        // example, appId "A", source 1, advChannel "C" and logKey "K" give "A1CK". An absent entry
        // appends "null".
        signString.append(appId).append(map.get("source")).append(map.get("advChannel")).append(logKey);
        map.put("sign", CryptogramUtil.encryptMD5(signString.toString()));

        // Nothing goes back to the caller: a reply is only logged, and a failure only logs
        // onFault.
        HttpConnectionUtil.asyncConnect(url, map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

            @Override
            public void onComplete(String result, Object para) {
                Log.w(TAG, result);
            }

            @Override
            public void onFault() {
                Log.e(TAG, "onFault...");
            }
        });
    }

    /**
     * For the one advChannel value checked here, the sub-channel comes from a fixed manifest
     * meta-data key with no fallback. Otherwise it is ChannelUtil's channel, or advChannel itself
     * when that is null.
     */
    public static String getSubChannel(Context context) {
        String subChannel = null;
        if (advChannel.equals("900018")) {
            subChannel = DeviceUtil.getMetaData(context, "com.snowfish.channelid");
        } else {
            subChannel = ChannelUtil.getChannel(context);
            if (subChannel == null) {
                subChannel = advChannel;
            }
        }
        return subChannel;
    }

    public static void init(Context activity) {
        Log.e(TAG, "upload init ===> " + logOpen);
        // Only the exact string "0" turns reporting off; any other value, a blank one included,
        // leaves it on.
        if (logOpen.equals("0")) {
            return;
        }

        StringBuffer url = new StringBuffer(logUrl);
        url.append("api/submitInit");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", logKey);
        // source is always 1 in these events and is part of the sign computed in mergeMap.
        map.put("source", 1);
        map.put("advChannel", advChannel);
        map.put("advSubChannel", getSubChannel(activity));
        mergeMap(activity, url.toString(), map);
    }

    public static void login(Context activity, LoginResult result) {
        Log.e(TAG, "upload login ===> " + logOpen);
        if (logOpen.equals("0")) {
            return;
        }
        // Stored before the request is built, so enterGame, uploadUser and pay can read the user
        // id even if this upload fails.
        UploadServer.result = result;
        String userId = result.getUserId();
        StringBuffer url = new StringBuffer(logUrl);
        url.append("api/submitLogin");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", logKey);
        map.put("source", 1);
        map.put("userId", userId);
        map.put("advChannel", advChannel);
        map.put("advSubChannel", getSubChannel(activity));

        mergeMap(activity, url.toString(), map);
    }

    public static void enterGame(Context activity, SubmitExtraDataParams params) {
        Log.e(TAG, "upload enterGame ===> " + logOpen);
        if (logOpen.equals("0")) {
            return;
        }

        String gameZoneId = params.getServerId();
        String roleId = params.getRoleId();
        String level = params.getRoleLevel();
        // Requires login to have run first, since the user id comes from the LoginResult it
        // stored.
        String userId = result.getUserId();
        String roleName = params.getRoleName();
        String vipLevel = params.getRoleVIPLevel();
        String guildName = params.getSociety();
        String thirdGameZoneName = params.getServerName();

        StringBuffer url = new StringBuffer(logUrl);
        url.append("api/submitEntergame");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", logKey);
        map.put("source", 1);
        map.put("advChannel", advChannel);
        map.put("advSubChannel", getSubChannel(activity));
        map.put("userId", userId);
        map.put("gameZoneId", gameZoneId);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("vipLevel", vipLevel);
        map.put("guildName", guildName);
        map.put("thirdGameZoneName", thirdGameZoneName);
        map.put("level", level);
        // submitType is sent as a string here, while uploadUser puts the raw value returned by
        // getSubmitType.
        map.put("submitType", String.valueOf(params.getSubmitType()));
        mergeMap(activity, url.toString(), map);
    }

    public static void uploadUser(Context activity, SubmitExtraDataParams params) {
        Log.e(TAG, "upload User ===> " + logOpen);
        if (logOpen.equals("0")) {
            return;
        }
        String gameZoneId = params.getServerId();
        String roleId = params.getRoleId();
        String level = params.getRoleLevel();
        String userId = result.getUserId();
        String roleName = params.getRoleName();
        String vipLevel = params.getRoleVIPLevel();
        String guildName = params.getSociety();
        String thirdGameZoneName = params.getServerName();
        StringBuffer url = new StringBuffer(logUrl);
        url.append("api/submitGameUserInfo");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appKey", logKey);
        map.put("source", 1);
        map.put("advChannel", advChannel);
        map.put("advSubChannel", getSubChannel(activity));
        map.put("userId", userId);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("level", level);
        map.put("vipLevel", vipLevel);
        map.put("guildName", guildName);
        // The zone id goes out as thirdGameZoneId here, where enterGame names it gameZoneId; appId
        // is added as a field as well as being part of mergeMap's sign.
        map.put("thirdGameZoneId", gameZoneId);
        map.put("thirdGameZoneName", thirdGameZoneName);
        map.put("submitType", params.getSubmitType());
        map.put("appId", appId);
        mergeMap(activity, url.toString(), map);
    }

    public static void pay(Context activity, PayParams params) {
        Log.e(TAG, "upload pay ===> " + logOpen);
        if (logOpen.equals("0")) {
            return;
        }
        String gameZoneId = params.getServerId();
        String roleId = params.getRoleId();
        // The "" + turns whatever getRoleLevel returns into a string, so a level of 12 is sent as
        // "12".
        String level = "" + params.getRoleLevel();
        String productId = params.getProductId();
        String orderId = params.getOrderId();
        String userId = result.getUserId();
        StringBuffer url = new StringBuffer(logUrl);

        // The same advChannel value that changes getSubChannel also switches the endpoint:
        // api/payment for it, client/log/payment for every other channel.
        if (advChannel.equals("900018")) {
            url.append("api/payment");
        } else {
            url.append("client/log/payment");
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // Unlike the other events, this one sends appId and no appKey entry.
        map.put("appId", appId);
        map.put("source", 1);
        map.put("advChannel", advChannel);
        map.put("advSubChannel", getSubChannel(activity));
        map.put("userId", userId);
        map.put("gameOrderId", orderId);
        map.put("gameZoneId", gameZoneId);
        map.put("roleId", roleId);
        map.put("level", level);
        map.put("productId", productId);
        mergeMap(activity, url.toString(), map);
    }
}
