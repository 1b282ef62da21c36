/*
 * Does the server-side login that follows a platform login and keeps the resulting session (user
 * id, token, third-party account id and register flag) in a process-wide singleton. login posts
 * device details, the caller's login payload and an MD5 signature asynchronously to logUrl plus
 * "api/login". On code 200 it stores the session, reports success through EventReporter, and
 * records the login, and for new accounts the registration, in DataEye and AppLog. Any other
 * outcome reports a login failure. Config values are read from SdkManager's sdkConfig into static
 * fields.
 */
package com.landeza.integrate.userApi;

import android.app.Activity;
import android.util.Log;

import com.bytedance.applog.GameReportHelper;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.data.EventReporter;
import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.DateUtil;
import com.landeza.sdk.utils.DeviceUtil;
import com.landeza.sdk.utils.http.NetWorkUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
    /**
     * Created on the first getInstance call. Both the callback and other classes reach the session
     * through this instance.
     */
    private static UserManager instance;
    /**
     * These values are read once, when the class first loads, so SdkManager's sdkConfig must be ready by
     * then. Later config changes are not seen.
     */
    private static SDKConfigData params = SdkManager.getInstance().sdkConfig;
    /**
     * Used both as the "appKey" request field and as the last part of the signed string.
     */
    private static String appKey = params.getValue("logKey");
    /**
     * "api/login" is appended with no separator, so a base ending in "/" gives ".../api/login".
     */
    private static String logUrl = params.getValue("logUrl");
    private static String appId = params.getValue("appId");
    private static String advChannel = params.getValue("advChannel");
    private static String sdkVersion = params.getValue("sdkVersion");
    public static final String TAG = UserManager.class.getName();
    /**
     * Set to the start time of the most recent login request.
     */
    private long startTime = 0;
    private long endTime = 0;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Written by the login callback both directly and through setIsregister. It keeps its last
     * value when a later login fails.
     */
    private boolean isregister;
    private String token;
    private String userId;
    private String thirdUserId;
    /**
     * Holds the server's thirdId from the last successful login.
     */
    private String AccountId;

    /**
     * token is sent and signed exactly as given. ZhangyuSDK passes its JSON payload here, not the
     * bare platform token.
     */
    public void login(final String token, final Activity activity, final String subChannel) {
        StringBuffer url = new StringBuffer(logUrl);
        startTime = System.currentTimeMillis();
        url.append("api/login");
        // This local map hides the static config field named params inside this method. The config
        // values come from the separate static fields.
        Map<String, Object> params = new HashMap<>();

        // 0 means Wi-Fi and 1 means anything else, which includes no connection at all.
        params.put("network", NetWorkUtils.isWifiConnect(activity) ? 0 : 1);
        params.put("model", android.os.Build.MODEL);
        params.put("operatorOs", "android" + android.os.Build.VERSION.RELEASE);
        params.put("deviceNo", DeviceUtil.getDeviceId(activity));
        params.put("version", DeviceUtil.getVersion(activity));

        params.put("sdkVersion", sdkVersion);
        // The MAC address and Android id are joined with "#".
        params.put("device", DeviceUtil.getLocalMacAddress(activity) + "#" + DeviceUtil.getAndroidId(activity));
        // The device's local time, formatted as yyyy-MM-dd HH:mm:ss.
        params.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("appKey", appKey);
        params.put("token", token);
        params.put("advChannel", advChannel);
        params.put("advSubChannel", subChannel);
        StringBuffer stringBuffer = new StringBuffer();
        // The signature is the MD5 of token, advChannel and appKey joined with no separators: "T",
        // "C" and "K" sign "TCK". A null value is appended as the text "null".
        String md5Code = stringBuffer.append(token)
                .append(advChannel).append(appKey).toString();
        params.put("sign", CryptogramUtil.encryptMD5(md5Code));


        // The request is asynchronous, so login returns before the session is set. The result
        // arrives through onComplete or onFault.
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

            public void onComplete(String result, Object extra) {
                try {
                    // A body that does not parse as a JSON object throws JSONException, which is
                    // handled below as a login failure.
                    JSONObject jsonObject = new JSONObject(result);

                    // Code 200 logs in. Other codes, JSON errors and onFault tell the game
                    // loginFail.
                    if (jsonObject.getInt("code") == 200) {
                        // userId, token, thirdId and isRegister are all required. A missing key
                        // throws JSONException, which is caught and reported as loginFail.
                        String uid = jsonObject.getJSONObject("data").getString("userId");
                        String newToken = jsonObject.getJSONObject("data").getString("token");
                        String thirdId = jsonObject.getJSONObject("data").getString("thirdId");
                        isregister = jsonObject.getJSONObject("data").getBoolean("isRegister");
                        // State is stored before EventReporter.reportLoginSuccess so listeners that read
                        // getUserId see the new values.
                        getInstance().setToken(newToken);
                        getInstance().setUserId(uid);
                        getInstance().setAccountId(thirdId);
                        getInstance().setIsregister(isregister);
                        EventReporter.reportLoginSuccess(encodeLoginResult(newToken, uid, thirdId, subChannel));

                        // DataEye receives the login only when the uid is non-empty.
                        if (uid != null && !uid.equals("")) {
                            DCTrackingPoint.login(uid);
                        }

                        // A new account is recorded as created in DataEye and as a registration in
                        // AppLog, with the method "mobile".
                        if (isregister) {
                            DCTrackingPoint.createAccount(uid);
                            GameReportHelper.onEventRegister("mobile",true);
                            Log.e("DATAEYE","createAccount");
                        }


                        Log.e("DATAEYE","login");
                    } else {
                        EventReporter.reportLoginFail();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    EventReporter.reportLoginFail();
                }

            }

            // A transport failure also reaches the game as a login failure.
            public void onFault() {
                System.out.println("fail ...");
                EventReporter.reportLoginFail();
            }

        });
    }


    /**
     * thirdAppId is the config appId and thirdAccoutId is the server's thirdId. thirdUserId is not
     * included in the result.
     */
    private LoginResult encodeLoginResult(String loginToken, String uId, String pAccountId, String subChannel) {
        LoginResult result = new LoginResult();
        result.setToken(loginToken);
        result.setUserId(uId);
        result.setSubChannel(subChannel);
        result.setThirdAppId(appId);
        result.setThirdAccoutId(pAccountId);
        return result;
    }

    /**
     * Null until a login has succeeded, and after that the thirdId from the most recent success.
     */
    public String getAccountId() {
        return AccountId;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Null until a login has succeeded. ZhangyuSDK reads it as the account id when it reports a
     * payment.
     */
    public String getUserId() {
        return userId;
    }

    public boolean isIsregister() {
        return isregister;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public void setIsregister(boolean isregister) {
        this.isregister = isregister;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
