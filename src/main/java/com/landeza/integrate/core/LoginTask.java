/*
 * Runnable that registers the game's login callback on SdkManager's shared callbacks, then starts
 * a login through UserComponent with the activity and channel string given to the constructor.
 */
package com.landeza.integrate.core;

import android.app.Activity;

import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.manager.UserComponent;

public final class LoginTask implements Runnable {
    final String channel;
    final Activity activity;
    final GameLoginCallBack loginCallBack;
    final SdkManager sdkManager;

    /**
     * 触发游戏登录
     * @param loginCallBack
     * @param activity
     * @param channel
     */
    public LoginTask(SdkManager sdkManager,GameLoginCallBack loginCallBack, Activity activity, String channel) {
        this.sdkManager=sdkManager;
        this.loginCallBack = loginCallBack;
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final void run() {
        // SwitchAccountTask writes the same loginCallback slot, so whichever task ran last
        // receives the result. callbacks must already exist from SdkManager.init.
        sdkManager.callbacks.loginCallback = loginCallBack; //保存游戏登录回调接口，在登录完成时触发
        UserComponent.getInstance().login(activity, channel);
    }
}
