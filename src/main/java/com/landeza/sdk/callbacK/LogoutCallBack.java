/*
 * A single callback, closePrograme, invoked when the user logs out.
 */
package com.landeza.sdk.callbacK;

/**
 * 注销回调
 */
public interface LogoutCallBack {
    void closePrograme();
}
