/*
 * Callbacks for the SDK init result, plus a platform-requested account switch.
 */
package com.landeza.sdk.callbacK;

/**
 * 初始化回调
 */
public interface InitCallBack {
    void initSuccess();

    void initFail();

    //平台页面要求切换账号
    void switchAccount();
}
