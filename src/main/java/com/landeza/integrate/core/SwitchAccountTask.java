/*
 * Runnable that registers a login callback and starts an account switch through UserComponent, so
 * the switch result arrives where a normal login's result does.
 */
package com.landeza.integrate.core;

import android.app.Activity;

import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.manager.UserComponent;

public final class SwitchAccountTask implements Runnable {
    final Activity activity;
    final GameLoginCallBack loginCallBack;
    final SdkManager sdkManager;

    /**
     * 切换账号
     *
     * @param loginCallBack
     * @param activity
     */
    public SwitchAccountTask(SdkManager sdkManager,GameLoginCallBack loginCallBack, Activity activity) {
        this.sdkManager=sdkManager;
        this.loginCallBack = loginCallBack;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Shares the loginCallback slot with LoginTask, so the task run last receives the result.
        sdkManager.callbacks.loginCallback = loginCallBack; //保存游戏登录回调接口，在登录完成时触发
        UserComponent.getInstance().switchAccount(activity);
    }
}
