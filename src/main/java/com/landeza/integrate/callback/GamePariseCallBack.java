/*
 * The like listener stored by ZYSDK.parise; SimulateShare calls one of its methods per button
 * click.
 */
package com.landeza.integrate.callback;

/**
 * 点赞结果回调
 */
public interface GamePariseCallBack {
    void pariseSuccess();

    void pariseFail();

    void pariseCancel();
}
