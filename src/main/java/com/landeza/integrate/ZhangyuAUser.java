/*
 * Bridges the generic UserBase account hooks to ZhangyuSDK's singleton, so the platform layer can
 * call them without knowing the SDK.
 */
package com.landeza.integrate;

import android.app.Activity;

import com.landeza.integrate.base.UserBase;
import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.sdk.ZhangyuSDK;

/**
 * User adapter that forwards each account call to ZhangyuSDK, using the SDK params held by SdkManager.
 */
public class ZhangyuAUser extends UserBase {

    public ZhangyuAUser(Activity context) {
        super(context);
    }

    @Override
    public void init(Activity context) {
        // Passes whatever sdkConfig SdkManager holds at the moment init is called.
        ZhangyuSDK.getInstance().initSDK(context, SdkManager.getInstance().sdkConfig);
    }

    @Override
    public void login(Activity context, String extra) {
        // The extra argument is ignored.
        ZhangyuSDK.getInstance().login(context);
    }

    @Override
    public void switchAccount(Activity context) {
        // Switching account reuses the plain login flow, with no separate switch call.
        ZhangyuSDK.getInstance().login(context);
    }

    @Override
    public void exit(Activity context) {
        ZhangyuSDK.getInstance().exitGame(context);
    }

    @Override
    public void submitExtraData(Activity context, SubmitExtraDataParams params) {
        // The base hook runs first, then the SDK receives the same params.
        super.submitExtraData(context, params);
        ZhangyuSDK.getInstance().submitExtraData(context, params);
    }

    @Override
    public void setData(Activity context,SubmitExtraDataParams params) {
        super.setData(context,params);
        ZhangyuSDK.getInstance().setData(context, params);
    }

}
