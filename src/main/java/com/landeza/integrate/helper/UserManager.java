/*
 * Logs the user in to the SDK server using a token from a third-party login, and keeps the
 * resulting session on a singleton. login posts device details, channel data and a signed token to
 * logUrl + "api/login". On a 200 reply it stores the returned userId and token on the shared
 * instance and reports success through EventReporter; on anything else it reports failure. Config
 * values are read into static fields when the class loads, so SdkManager's sdkConfig must be ready
 * first.
 */
package com.landeza.integrate.helper;

import android.app.Activity;
import android.util.Log;

import com.landeza.achive.SimulateSDK;
import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.data.EventReporter;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.ChannelUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.DateUtil;
import com.landeza.sdk.utils.DeviceUtil;
import com.landeza.sdk.utils.http.NetWorkUtils;
import com.landeza.integrate.util.UUIDGenerator;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {
    public static final String TAG = UserManager.class.getName();

    private static UserManager instance;

    private static SDKConfigData params = SdkManager.getInstance().sdkConfig;
    private static String appKey = params.getValue("logKey");
    private static String logUrl = params.getValue("logUrl");
    private static String appId = params.getValue("thirdAppId");
    private static String advChannel = params.getValue("advChannel");
    private static String sdkVersion = params.getValue("sdkVersion");
    /**
     * Starts as a value from UUIDGenerator and is overwritten by the server's token once login
     * succeeds.
     */
    private String token = UUIDGenerator.generatorUUID();
    private String userId;
    private String thirdUserId;

    /**
     * Returns the shared instance, creating it on the first call; the login callback stores its
     * results on this instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * thirdToken is sent as the token field and is also the first part of the sign.
     */
    public void login(Activity activity, String thirdToken) {
        StringBuffer url = new StringBuffer(logUrl);
        url.append("api/login");

        Log.e(TAG, url.toString());

        Map<String, Object> map = new HashMap<String, Object>();
        int network = NetWorkUtils.isWifiConnect(activity) ? 0 : 1;
        map.put("network", network);
        map.put("model", android.os.Build.MODEL);
        map.put("operatorOs", "android" + android.os.Build.VERSION.RELEASE);
        map.put("deviceNo", DeviceUtil.getDeviceId(activity));
        map.put("version", DeviceUtil.getVersion(activity));
        map.put("sdkVersion", sdkVersion);
        map.put("device", DeviceUtil.getLocalMacAddress(activity) + "#"
                + DeviceUtil.getAndroidId(activity));
        map.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        map.put("appKey", appKey);
        map.put("token", thirdToken);
        map.put("advChannel", advChannel);

        // Unlike UploadServer.getSubChannel there is no fallback to advChannel here: whatever
        // ChannelUtil returns, null included, is sent as advSubChannel.
        map.put("advSubChannel", ChannelUtil.getChannel(activity));
        StringBuffer signString = new StringBuffer();
        // The sign input is thirdToken + advChannel + appKey before hashing, e.g. "t", "C" and "K"
        // give "tCK".
        signString.append(thirdToken).append(advChannel).append(appKey);

        map.put("sign", CryptogramUtil.encryptMD5(signString.toString()));

        HttpConnectionUtil.asyncConnect(url.toString(), map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

            @Override
            public void onComplete(String result, Object para) {
                Log.e(UserManager.TAG, result.toString());
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    int code = obj.getInt("code");
                    if (code == 200) {
                        // The reply must contain data.userId and data.token; if either is missing,
                        // JSONException is caught and reported as a login failure, like a non-200
                        // code.
                        String userId = obj.getJSONObject("data").getString("userId");
                        String token = obj.getJSONObject("data").getString("token");
                        // Stored on the shared instance, so getUserId and getToken return the
                        // server's values after a successful login.
                        UserManager.getInstance().setToken(token);
                        UserManager.getInstance().setUserId(userId);
                        LoginResult loginResult = encodeLoginResult(token, userId);
                        // Success is reported only when SimulateSDK has not flagged the login as
                        // failed or cancelled; if it has, neither success nor failure is reported.
                        if (!SimulateSDK.getInstance().isLoginFailOrCancel()) {
                            EventReporter.reportLoginSuccess(loginResult);
                        }
                    } else {
                        EventReporter.reportLoginFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventReporter.reportLoginFail();
                }
            }

            @Override
            public void onFault() {
                System.out.println("fail ...");
                EventReporter.reportLoginFail();
            }
        });
    }

    /**
     * Wraps the token and user id in a new LoginResult; no other fields are set.
     */
    public LoginResult encodeLoginResult(String token, String userId) {
        LoginResult loginResult = new LoginResult();

        loginResult.setToken(token);
        loginResult.setUserId(userId);
        return loginResult;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserId() {
        return this.userId;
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
