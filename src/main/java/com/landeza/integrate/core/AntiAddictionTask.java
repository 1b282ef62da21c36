/*
 * Runnable that stores the game's anti-addiction callback on SdkManager's shared callbacks holder,
 * then asks the UserComponent singleton to run the anti-addiction flow for the given activity.
 */
package com.landeza.integrate.core;

import android.app.Activity;

import com.landeza.integrate.callback.GameAntiAddictionCallBack;
import com.landeza.integrate.manager.UserComponent;

public final class AntiAddictionTask implements Runnable {
    final GameAntiAddictionCallBack antiAddictionCallBack;
    final SdkManager sdkManager;
    final Activity activity;

    /**
     * 防沉迷实名置信息
     *
     * @param antiAddictionCallBack
     * @param activity
     */
    public AntiAddictionTask(SdkManager sdkManager, GameAntiAddictionCallBack antiAddictionCallBack, Activity activity) {
        this.sdkManager = sdkManager;
        this.antiAddictionCallBack = antiAddictionCallBack;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The callback is stored before the flow starts so that a result can find it. callbacks is
        // created only in SdkManager.init, so running this earlier throws NullPointerException.
        sdkManager.callbacks.antiAddictionCallback = antiAddictionCallBack; //保存防沉迷回调接口
        UserComponent.getInstance().doAntiAddiction(activity);
    }
}
