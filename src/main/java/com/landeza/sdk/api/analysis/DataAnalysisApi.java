/*
 * Declares the event hooks an analytics implementation receives: initialisation, login and
 * registration screens and their outcomes, and payment results, with every method taking the
 * current Activity.
 */
package com.landeza.sdk.api.analysis;

import android.app.Activity;

/**
 * 数据收集
 */

public interface DataAnalysisApi {
    /**
     * DataAnalysis calls this from its own constructor, so it runs before any other hook.
     */
    void onInit(Activity activity);
    void onInitSuccess(Activity activity);
    //打开登录
    void onOpenLogin(Activity activity);
    //点击登录
    void onClickLogin(Activity activity);
    //一键注册
    void onFastRegister(Activity activity);
    //点击注册
    void onClickRegister(Activity activity);
    //登录成功
    void onLoginSuccess(Activity activity);
    //登录失败
    void onLoginFail(Activity activity);
    //打开注册界面
    void onOpenRegister(Activity activity);
    //注册成功
    void onRegisterSuccess(Activity activity);
    //注册失败
    void onRegisterFail(Activity activity);
    //支付成功
    void onPaySuccess(Activity activity, int money, String channelName, String channelOrderId, String playerOrderId, double sdkDeviation);
    //支付失败
    void onPayFail(Activity activity, int money, String channelName, String channelOrderId, String playerOrderId, double sdkDeviation);

    /**
     * Takes the same order and payment arguments, in the same order, as onPaySuccess and
     * onPayFail.
     */
    void initPay(Activity activity, int money, String channelName, String channelOrderId, String playerOrderId, double sdkDeviation);
}
