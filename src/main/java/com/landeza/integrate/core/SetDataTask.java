/*
 * Runnable that registers the game's data-report callback on SdkManager's shared callbacks, then
 * hands the activity and the SubmitExtraDataParams to UserComponent.setData.
 */
package com.landeza.integrate.core;

import android.app.Activity;

import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.manager.UserComponent;

public final class SetDataTask implements Runnable {
    final SubmitExtraDataParams data;
    final Activity activity;
    final GameSetDataBack setDataCallBack;
    final SdkManager sdkManager;

    /**
     * 提交额外数据
     *
     * @param setDataCallBack
     * @param activity
     * @param data
     */
    public SetDataTask(SdkManager sdkManager,GameSetDataBack setDataCallBack, Activity activity, SubmitExtraDataParams data) {
        this.sdkManager=sdkManager;
        this.setDataCallBack = setDataCallBack;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        // Each run replaces the previous setDataCallback, so only the latest report's callback
        // stays registered. callbacks must already exist from SdkManager.init.
        sdkManager.callbacks.setDataCallback = setDataCallBack; //保存数据上报回调接口
        UserComponent.getInstance().setData(activity, data);
    }
}
