/*
 * Requests payment options and creates WAP payment orders on the server at the logUrl config
 * value, and sends each outcome to the caller's Handler. The static block reads the config once
 * from SdkManager's sdkConfig, and the requests also read SdkManager's loginResult, so both must
 * be populated before use. Each method builds a form map signed with CryptogramUtil.encryptMD5 and
 * posts it with HttpConnectionUtil.asyncConnect. The reply becomes a Message: what 0 for success,
 * 1 where a non-200 code is checked, and 2 on transport fault.
 */
package com.landeza.integrate.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private static final String TAG = PayManager.class.getName();
    private static PayManager payManager;
    private static final String advChannel;
    private static final String logUrl;
    private static final String appKey;
    private static final String appSecret;
    private static SDKConfigData params;
    public String paymentUrl;

    static {
        // Runs once when the class loads. If sdkConfig is still unset at that point the static
        // initialiser throws and the class cannot be used, so PayManager must not be referenced
        // before SdkManager has loaded its config.
        params = SdkManager.getInstance().sdkConfig;
        advChannel = params.getValue("advChannel");
        logUrl = params.getValue("logUrl");
        appKey = params.getValue("logKey");
        appSecret = params.getValue("logSecret");
    }

    /**
     * Returns the one shared instance, creating it on the first call; the constructor is private,
     * so this is the only way to get one.
     */
    public static PayManager getInstance() {
        if (payManager == null) {
            payManager = new PayManager();
        }
        return payManager;
    }

    private PayManager() {

    }

    /**
     * Asks the server which pay ways exist for the order, with the order id in the query string
     * and user and channel fields in the POST body. On code 200 the handler gets what 0, arg1 1
     * and the whole reply JSONObject in obj. On any other code it gets what 1, the server code in
     * arg1 and arg2 1. On transport failure it gets an empty what 2.
     */
    public void getPayWays(final Handler handler, PayParams params) {
        StringBuffer url = new StringBuffer(logUrl);
        url.append("api/payway");
        // Produces for example logUrl + "api/payway?transactionId=123&exInfo=URL", so logUrl must
        // end with a slash for the path to join correctly.
        url.append("?transactionId=" + params.getOrderId() + "&exInfo=URL");

        Log.e(TAG, url.toString());

        Map<String, Object> map = new HashMap<String, Object>();
        String userId = SdkManager.getInstance().loginResult.getUserId();
        map.put("userId", userId);
        map.put("appKey", appKey);
        // advChannel is sent as an int here, so a non-numeric advChannel config value throws
        // NumberFormatException before any request is made.
        map.put("advChannel", Integer.parseInt(advChannel));
        map.put("advSubChannel", SdkManager.getInstance().loginResult.getSubChannel());
        StringBuffer sign = new StringBuffer();
        // The signature input is the plain concatenation userId + appKey + appSecret, e.g. "u1" +
        // "k" + "s" gives "u1ks", which is then hashed; appSecret itself is not put in the map.
        sign.append(userId).append(appKey).append(appSecret);
        map.put("sign", CryptogramUtil.encryptMD5(sign.toString()));

        HttpConnectionUtil.asyncConnect(url.toString(), map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

            @Override
            public void onComplete(String result, Object para) {
                Log.e(TAG, result.toString());
                // obtainMessage binds the message to this handler, so sendMessage delivers it on
                // the handler's Looper thread, whichever thread runs this callback.
                Message msg = handler.obtainMessage();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    int code = obj.getInt("code");
                    if (code == 200) {
                        msg.what = 0;
                        msg.arg1 = 1;
                        msg.obj = obj;
                    } else {
                        msg.what = 1;
                        msg.arg1 = code;
                        msg.arg2 = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFault() {
                System.out.println("fail...");
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 手机WAP支付
     *
     * @param params
     * @param handler
     */
    public void payByWapMode(PayParams params, final String payType, final Handler handler) {

        // Creates an order at logUrl + "api/wapOrder". The reply is not parsed here, so the
        // handler always gets what 0, payType as an int in arg1 and the raw reply string in obj,
        // whatever code the server returned.
        StringBuffer url = new StringBuffer(logUrl);
        url.append("api/wapOrder");

        Log.e(TAG, url.toString());

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", SdkManager.getInstance().loginResult.getUserId());
        map.put("transactionId", params.getOrderId());
        map.put("appKey", appKey);
        map.put("productId", params.getProductId());
        map.put("payType", payType);
        StringBuffer sign = new StringBuffer();
        // This signature covers orderId + appKey + appSecret rather than the user id, the same as
        // in payByWXWapMode.
        sign.append(params.getOrderId()).append(appKey).append(appSecret);
        map.put("sign", CryptogramUtil.encryptMD5(sign.toString()));

        HttpConnectionUtil.asyncConnect(url.toString(), map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

            @Override
            public void onComplete(String result, Object para) {
                Log.e(TAG, result.toString());
                Message msg = handler.obtainMessage();

                msg.what = 0;
                // payType must be a numeric string: "3" gives arg1 3, while a non-numeric value
                // throws inside the callback before sendMessage, so the handler receives nothing.
                msg.arg1 = Integer.parseInt(payType);
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onFault() {
                System.out.println("fail...");
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 微信WAP支付
     *
     * @param params
     * @param handler
     */
    public void payByWXWapMode(Activity activity, PayParams params, final String payType, final Handler handler) {

        // Posts to api/wapPayOrder with the same fields as payByWapMode, plus the OS version and
        // an exInfo JSON that describes the calling app.
        StringBuffer url = new StringBuffer(logUrl);
        url.append("api/wapPayOrder");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", SdkManager.getInstance().loginResult.getUserId());
        map.put("transactionId", params.getOrderId());
        map.put("appKey", appKey);
        map.put("productId", params.getProductId());
        map.put("payType", payType);
        // Yields for example "android13" from Build.VERSION.RELEASE, with no separator.
        map.put("operatorOs", "android" + android.os.Build.VERSION.RELEASE);

        JSONObject exInfo = new JSONObject();
        try {
            // The activity is used only for the app label and package name. If building this JSON
            // throws, the exception is caught and exInfo is left out of the request.
            exInfo.put("appName", (String) activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()));
            exInfo.put("packageName", activity.getPackageName());
            map.put("exInfo", exInfo.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        StringBuffer sign = new StringBuffer();
        sign.append(params.getOrderId()).append(appKey).append(appSecret);
        map.put("sign", CryptogramUtil.encryptMD5(sign.toString()));

        HttpConnectionUtil.asyncConnect(url.toString(), map, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {

            @Override
            public void onComplete(String result, Object para) {
                Log.e(TAG, result.toString());
                Message msg = handler.obtainMessage();
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    int code = obj.getInt("code");
                    // On code 200 only the string data.oExInfo is passed on in obj, with payType
                    // as an int in arg1. If those keys are missing, JSONException is caught and
                    // the message is still sent with the fields set so far.
                    if (code == 200) {
                        JSONObject data = obj.getJSONObject("data");
                        String oExInfo = data.getString("oExInfo");
                        msg.what = 0;
                        msg.arg1 = Integer.parseInt(payType);
                        msg.obj = oExInfo;
                    } else {
                        msg.what = 1;
                        msg.arg1 = code;
                        // arg2 is 6008 here and 1 in getPayWays, so a handler shared by both calls
                        // can tell the two failure replies apart by arg2.
                        msg.arg2 = 6008;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFault() {
                System.out.println("fail...");
                handler.sendEmptyMessage(2);
            }
        });
    }
}
