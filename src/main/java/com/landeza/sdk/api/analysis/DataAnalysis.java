/*
 * Implements the analytics hooks with every event method left empty, so login, registration and
 * payment calls to it record nothing. The only behaviour runs at construction: the constructor
 * calls onInit, which registers a TapTapSdk listener whose forum appear and disappear callbacks
 * are both empty.
 */
package com.landeza.sdk.api.analysis;

import android.app.Activity;

import com.taptap.sdk.TapTapSdk;

public class DataAnalysis implements DataAnalysisApi {
    /**
     * onInit is invoked from the constructor, so a subclass overriding it runs its override before
     * that subclass's own field initialisers have executed.
     */
    public DataAnalysis(Activity activity) {
        onInit(activity);
    }


    @Override
    public void onOpenLogin(Activity activity) {

    }

    @Override
    public void onClickLogin(Activity activity) {

    }

    @Override
    public void onFastRegister(Activity activity) {

    }

    @Override
    public void onClickRegister(Activity activity) {

    }

    @Override
    public void onLoginSuccess(Activity activity) {

    }

    @Override
    public void onLoginFail(Activity activity) {

    }

    @Override
    public void onOpenRegister(Activity activity) {

    }

    @Override
    public void onRegisterSuccess(Activity activity) {

    }

    @Override
    public void onRegisterFail(Activity activity) {

    }

    @Override
    public void onPaySuccess(Activity activity, int money, String channelName, String channelOrderId, String playerOrderId, double sdkDeviation) {

    }

    @Override
    public void onPayFail(Activity activity, int money, String channelName, String channelOrderId, String playerOrderId, double sdkDeviation) {

    }

    @Override
    public void onInitSuccess(Activity activity) {

    }

    @Override
    public void initPay(Activity activity, int money, String channelName, String channelOrderId, String playerOrderId, double sdkDeviation) {

    }

    @Override
    public void onInit(Activity activity) {
        // A new listener object is created and registered on every onInit call, and the
        // constructor makes one such call per instance.
        TapTapSdk.setListener(new TapTapSdk.TapTapSdkListener() {

            @Override
            public void onForumAppear() {
            }

            @Override
            public void onForumDisappear() {
            }
        });
    }
}
