/*
 * Starts Facebook login and passes the result to the platform's thirdLogin. loginWithFacebook
 * registers a callback on the given CallbackManager before it launches the login, and the Activity
 * must forward its activity results to that CallbackManager, or the callback never runs. Success
 * stores the access token on SDKGamesManager; cancel reports onFault with the caller's operator.
 */
package com.landeza.sdk.manager;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.string.ResourceUtil;

import java.util.Arrays;

/**
 * Facebook登录
 */
public class FacebookManager {
    private static FacebookManager instance;

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    /**
     * 登录成功后以operator登录平台（LoginDialog.onFinished读取AccessToken），取消时回调onFault
     */
    public void loginWithFacebook(final Activity activity, CallbackManager callbackManager, final int operator) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                SDKGamesManager.getInstance().setAccessToken(accessToken);
                String id = accessToken.getUserId();
                // Credentials come from the Facebook user id: the name is "fb_" plus the id and
                // the password is the MD5 of a fixed prefix plus the id, so id 123 always gives
                // "fb_123".
                SDKGamesManager.getInstance().getUserManager().thirdLogin("fb_" + id,
                        CryptogramUtil.encryptMD5("ONEWORLDONEFLOWER" + id), operator, id, "", 0, "");
            }

            @Override
            public void onCancel() {
                SDKGamesManager.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(activity, "back_cancel"));
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * 注销facebook登录
     */
    public void logoutFacebook() {
        LoginManager.getInstance().logOut();
    }
}
