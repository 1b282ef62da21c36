/*
 * Stored by ZYSDK.sdkChangeAccListener into Callbacks.changeAccCallback; a later registration
 * replaces it.
 */
package com.landeza.integrate.callback;

/**
 * 平台要求切换账号时回调
 */
public interface SDKChangeAccCallBack {
    void doSwitch();
}
