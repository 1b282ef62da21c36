/*
 * Runnable that registers the game's exit callback on SdkManager's shared callbacks, replacing any
 * earlier one, and then starts the exit flow through UserComponent.
 */
package com.landeza.integrate.core;

import android.app.Activity;

import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.manager.UserComponent;

public final class ExitTask implements Runnable {
    final GameExitCallBack exitCallBack;
    final Activity activity;
    final SdkManager sdkManager;

    /**
     * 触发退出
     *
     * @param exitCallBack
     * @param activity
     */
    public ExitTask(SdkManager sdkManager,GameExitCallBack exitCallBack, Activity activity) {
        this.sdkManager=sdkManager;
        this.exitCallBack = exitCallBack;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // SdkManager.init must have run first, since callbacks is null until then.
        sdkManager.callbacks.exitCallback = exitCallBack; //保存游戏退出回调接口，在退出完成时触发
        UserComponent.getInstance().exit(activity);
    }
}
