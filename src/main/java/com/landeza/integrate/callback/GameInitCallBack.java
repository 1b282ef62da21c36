/*
 * The init listener, of the type held in Callbacks.initCallback; it receives either success or
 * failure.
 */
package com.landeza.integrate.callback;

/**
 * 初始化结果回调
 */
public interface GameInitCallBack {
    void initSuccess();

    void initFail();
}
