/*
 * Holds the game's callbacks and a few state flags for SDKGamesManager, which creates one instance
 * per initSDK and reaches it through getSdkManager. Each setter overwrites its slot, so only the
 * most recently registered callback of each kind is kept, and nothing here calls a callback
 * itself.
 */
package com.landeza.sdk.manager;

import com.landeza.sdk.callbacK.GameBindZoneCallBack;
import com.landeza.sdk.callbacK.InitCallBack;
import com.landeza.sdk.callbacK.LoginCallBack;
import com.landeza.sdk.callbacK.LogoutCallBack;
import com.landeza.sdk.callbacK.PayCallBack;
import com.landeza.sdk.callbacK.SwitchCallback;

public class SDKManager {
    /**
     * Set by showLogin and by autoLogin; autoLogin sets it only after every fallback to showLogin
     * has been ruled out.
     */
    private LoginCallBack loginCallBack;
    /**
     * Shared by bindZone and submitGameUserInfo, so the later call's callback replaces the earlier
     * one.
     */
    private GameBindZoneCallBack bindZoneCallBack;
    /**
     * Set by startPay alongside SDKGamesManager's own payCallBack field, which the result handling
     * there reads.
     */
    private PayCallBack payCallBack;
    /**
     * Stored by initSDK and replaced whenever initSDK runs again.
     */
    private InitCallBack initCallBack;
    private LogoutCallBack logoutCallBack;
    private SwitchCallback switchCallback;
    private boolean isShowFloat;
    private boolean isDestroySDK;
    /**
     * Both start false; the two flags above default to false as well.
     */
    private boolean isInitSuccess = false;
    private boolean isAutoLogin = false;

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public GameBindZoneCallBack getBindZoneCallBack() {
        return bindZoneCallBack;
    }

    public void setBindZoneCallBack(GameBindZoneCallBack bindZoneCallBack) {
        this.bindZoneCallBack = bindZoneCallBack;
    }

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public InitCallBack getInitCallBack() {
        return initCallBack;
    }

    public void setInitCallBack(InitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    public LogoutCallBack getLogoutCallBack() {
        return logoutCallBack;
    }

    public void setLogoutCallBack(LogoutCallBack logoutCallBack) {
        this.logoutCallBack = logoutCallBack;
    }

    public boolean isShowFloat() {
        return isShowFloat;
    }

    public void setShowFloat(boolean showFloat) {
        isShowFloat = showFloat;
    }

    public boolean isDestroySDK() {
        return isDestroySDK;
    }

    public void setDestroySDK(boolean destroySDK) {
        isDestroySDK = destroySDK;
    }

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        isInitSuccess = initSuccess;
    }

    public boolean isAutoLogin() {
        return isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        isAutoLogin = autoLogin;
    }

    public SwitchCallback getSwitchCallback() {
        return switchCallback;
    }

    public void setSwitchCallback(SwitchCallback switchCallback) {
        this.switchCallback = switchCallback;
    }
}
