/*
 * Sends a real-name check. It reads the service address and key from the app's meta-data and signs
 * the name and ID number with HMAC-SHA256. It then posts name, idNumber and sign on a background
 * request and passes the raw response text to J2CBaseActivityDelegate.checkUserIdCallback.
 */
package com.game.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.landeza.sdk.utils.http.HttpConnectionUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

//实名验证：向验证服务发送 HMAC 签名的请求，结果交给 checkUserIdCallback
public class UserIdCheck {

    /**
     * 服务地址和密钥来自 manifest meta-data IdCheckUrl / IdCheckKey，请求在子线程发送
     */
    public static void checkUserId(String name, String idNumber) throws InvalidKeyException, NoSuchAlgorithmException, UnsupportedEncodingException {
        Bundle metaData;
        try {
            Activity activity = J2CBaseActivityDelegate.getActivity();
            // If the package lookup fails, the method returns before any request is sent, so
            // checkUserIdCallback is never called for this attempt.
            metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        //签名：HmacSHA256(key, "name=姓名&idNumber=身份证号") 的小写十六进制
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(metaData.getString("IdCheckKey").getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder sign = new StringBuilder();
        // Each of the 32 MAC bytes becomes two hex digits, and negative bytes print as their
        // unsigned value. For example, byte 10 gives "0a" and byte -1 gives "ff", so the signature
        // is 64 characters long.
        for (byte b : mac.doFinal(("name=" + name + "&idNumber=" + idNumber).getBytes("UTF-8")))
            sign.append(String.format("%02x", b));

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        params.put("idNumber", idNumber);
        params.put("sign", sign.toString());
        // The posted name and idNumber are the exact values fed into the MAC above, and sign is
        // sent alongside them.
        HttpConnectionUtil.asyncConnect(metaData.getString("IdCheckUrl"), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String result, Object attachment) {
                // The response goes on as plain text, with no parsing here.
                J2CBaseActivityDelegate.checkUserIdCallback(result);
            }

            @Override
            public void onFault() {
                // 请求失败时不回调
            }
        });
    }
}
