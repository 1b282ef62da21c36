/*
 * A three-way pay outcome. PayWebActivity and GooglePayActivity report through a separate
 * PayCallBack type.
 */
package com.landeza.integrate.callback;

/**
 * 支付结果回调
 */
public interface GamePayCallBack {
    void paySuccess();

    void payFail();

    void payCancel();
}
