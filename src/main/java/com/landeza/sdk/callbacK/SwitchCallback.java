/*
 * A single callback telling the game to switch the account.
 */
package com.landeza.sdk.callbacK;

/**
 * 切换账号回调
 */
public interface SwitchCallback {
    void onSwitchAccount();
}
