/*
 * Adds payTransactionId to the three inherited pay outcomes, so one object receives both.
 */
package com.landeza.integrate.callback;

/**
 * 支付结果回调，下单成功时另外给出平台订单号
 */
public interface GameNewPayCallBack extends GamePayCallBack {
    void payTransactionId(String transactionId);
}
