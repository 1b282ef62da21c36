/*
 * Second step of payment, run on the UI thread after SdkManager.pay gets an order. It stores the
 * pay parameters and callback on SdkManager, then posts the order's transaction id to the payway
 * endpoint. The reply goes to a ConfigHttpCallback built with SdkManager's handler, and the
 * handler's messages choose between H5 pay, channel pay and payFail.
 */
package com.landeza.integrate.core;

import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.callback.GamePayCallBack;
import com.landeza.integrate.data.ConfigHttpCallback;
import com.landeza.integrate.data.SdkConfigHolder;
import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.string.LogUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

final class PayWayTask implements Runnable {
    final PayParams payParams;
    final GamePayCallBack payCallback;
    final SdkManager sdkManager;

    /**
     * 执行支付(获取支付指引)
     *
     * @param sdkManager
     * @param payCallback
     */
    PayWayTask(SdkManager sdkManager, PayParams payParams, GamePayCallBack payCallback) {
        this.sdkManager = sdkManager;
        this.payParams = payParams;
        this.payCallback = payCallback;
    }

    @Override
    public final void run() {
        // Stored first because the handler's pay branches read sdkManager.payParams, not this
        // task's field.
        sdkManager.payParams = this.payParams;
        sdkManager.callbacks.payCallback = payCallback; //保存游戏支付回调接口，在支付完成时触发

        SdkConfigHolder sdkConfigHolder = SdkConfigHolder.getInstance();
        String transactionId = payParams.getOrderId();
        String url = new StringBuffer(SdkConfigHolder.logUrl)
                .append("api/payway")
                .toString();
        // orderId here already holds the server transactionId that SdkManager.pay wrote into
        // payParams.
        url = url + "?transactionId=" + transactionId + "&exInfo=" + "URL";
        LogUtil.d(SdkConfigHolder.className, url);
        Map<String, Object> params = new HashMap<String, Object>();
        // loginResult is read from the singleton and must have been set by a finished login, or
        // this throws NullPointerException.
        String userId = SdkManager.getInstance().loginResult.getUserId();
        params.put("userId", userId);
        params.put("appKey", SdkConfigHolder.logKey);
        // advChannel must be a decimal string, or parseInt throws NumberFormatException out of
        // run.
        params.put("advChannel", Integer.parseInt(SdkConfigHolder.advChannel));
        params.put("advSubChannel", SdkManager.getInstance().loginResult.getSubChannel());
        StringBuffer signSource = new StringBuffer()
                .append(userId)
                .append(SdkConfigHolder.logKey)
                .append(SdkConfigHolder.logSecret);
        params.put("sign", CryptogramUtil.encryptMD5(signSource.toString()));
        HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null,
                new ConfigHttpCallback(sdkConfigHolder, sdkManager.handler));
    }
}
