/*
 * Runs a Google Play purchase for the product in the intent's payParamBean, then drives two server
 * calls through OrderManager and closes the activity with a pay result. The activity listens for
 * SDKGamesManager results from onCreate until onDestroy. cardPayByGoogle starts the chain. A
 * code-200 reply to request 44 triggers googleConsumer, and a code-200 reply to request 45 reports
 * success.
 */
package com.landeza.sdk.account;

import android.app.Activity;
import android.os.Bundle;

import com.android.vending.billing.IabHelper;
import com.landeza.sdk.bean.param.PayParamBean;
import com.landeza.sdk.callbacK.IDispatcherCallback;
import com.landeza.sdk.callbacK.PayCallBack;
import com.landeza.sdk.manager.SDKGamesManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : Google充值，购买channelProduct后通知服务器(googleCharge)并消耗订单(googleConsumer)
 */
public class GooglePayActivity extends Activity implements IDispatcherCallback {
    private PayParamBean payParamBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payParamBean = (PayParamBean) getIntent().getSerializableExtra("payParamBean");
        // Registered before the purchase starts so that no server reply is missed; onDestroy
        // removes it.
        SDKGamesManager.addSDKListener(this);
        new IabHelper(this, getIntent().getStringExtra("publicKey")).launchPurchaseFlow(this,
                payParamBean.getChannelProduct(), new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabHelper.Purchase purchase) {
                        // A null purchase is reported as a payment failure.
                        if (purchase == null) {
                            payResult(false);
                            return;
                        }
                        // The Google order ID and token are stored on the same payParamBean that
                        // the later googleConsumer call reuses.
                        payParamBean.setGoogleOrderId(purchase.getOrderId());
                        payParamBean.setGooglePurchaseToken(purchase.getToken());
                        SDKGamesManager.getInstance().getOrderManager().cardPayByGoogle(payParamBean);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKGamesManager.removeSDKListener(this);
    }

    @Override
    public void onFinished(int requestType, String result) {
        try {
            // code不为200时OrderManager已回调onFault
            if (new JSONObject(result).getInt("code") != 200) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Result text that cannot be parsed counts as a failed payment.
            payResult(false);
            return;
        }
        if (requestType == 44) {
            SDKGamesManager.getInstance().getOrderManager().googleConsumer(payParamBean);
        } else if (requestType == 45) {
            payResult(true);
        }
    }

    @Override
    public void onFault(int requestType, int errorCode) {
        payResult(false);
    }

    private void payResult(final boolean paid) {
        // The pay callback and finish both run on the UI thread, whatever thread reported the
        // result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayCallBack payCallBack = SDKGamesManager.getInstance().getSdkManager().getPayCallBack();
                if (paid) {
                    payCallBack.paySuccess();
                } else {
                    payCallBack.payFail();
                }
                finish();
            }
        });
    }
}
