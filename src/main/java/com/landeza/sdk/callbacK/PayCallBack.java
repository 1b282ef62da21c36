/*
 * Payment result callbacks: one for success and one for failure.
 */
package com.landeza.sdk.callbacK;

/**
 * 支付回调
 */
public interface PayCallBack {
    void paySuccess();

    void payFail();
}
