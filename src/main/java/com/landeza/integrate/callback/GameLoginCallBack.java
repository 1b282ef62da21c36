/*
 * Used by both ZYSDK.login and changeAccount; only the success result carries a LoginResult.
 */
package com.landeza.integrate.callback;

import com.landeza.integrate.bean.LoginResult;

/**
 * 登录（及切换账号）结果回调
 */
public interface GameLoginCallBack {
    void loginSuccess(LoginResult loginResult);

    void loginFail();

    void loginCancel();
}
