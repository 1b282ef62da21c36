/*
 * Login result callbacks; success passes the token string to the game.
 */
package com.landeza.sdk.callbacK;

/**
 * 登录回调
 */
public interface LoginCallBack {
    void loginSuccess(String token);

    void loginCancel();

    void loginFail();
}
