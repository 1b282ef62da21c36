/*
 * The share listener stored by ZYSDK.share; SimulateShare calls one of its methods per button
 * click.
 */
package com.landeza.integrate.callback;

/**
 * 分享结果回调
 */
public interface GameShareCallBack {
    void shareSuccess();

    void shareFail();

    void shareCancel();
}
