/*
 * Static entry points that the game calls. Init goes straight to SdkManager, and account and data
 * requests are wrapped in task objects that run on the activity's UI thread. Payment goes to
 * SdkManager on the caller's thread. Share, like and invite first store their callback in
 * SdkManager's Callbacks and then call ShareComponent. The lifecycle methods pass Activity events
 * to SdkManager's activityListener when one is set. Every method reads the shared SdkManager
 * instance, so state written by one call, such as a stored callback, is seen by the next.
 */
package com.landeza.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landeza.integrate.bean.InviteParams;
import com.landeza.integrate.bean.PariseParams;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.ShareParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameInviteCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GamePariseCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.GameShareCallBack;
import com.landeza.integrate.callback.IActivityListener;
import com.landeza.integrate.callback.SDKChangeAccCallBack;
import com.landeza.integrate.core.ExitTask;
import com.landeza.integrate.core.LoginTask;
import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.core.SetDataTask;
import com.landeza.integrate.core.SwitchAccountTask;
import com.landeza.integrate.manager.ShareComponent;

/**
 * 游戏调用入口：初始化、登录、支付、数据上报、退出，以及生命周期转发。
 * init 必须最先调用，它创建 SdkManager 的回调与配置。
 */
public final class ZYSDK {

    /**
     * The second argument is not used; it is kept for callers that pass it.
     */
    public static void initSDK(Activity activity, String extra, GameInitCallBack callback) {
        initSDK(activity, callback);
    }

    public static void initSDK(Activity activity, GameInitCallBack callback) {
        SdkManager.getInstance().init(activity, callback);
    }

    /**
     * 平台要求切换账号时回调
     */
    public static void sdkChangeAccListener(Activity activity, SDKChangeAccCallBack callback) {
        // Replaces any earlier listener, so only the last one registered is ever called.
        SdkManager.getInstance().callbacks.changeAccCallback = callback;
    }

    public static void login(Activity activity, String channel, GameLoginCallBack callback) {
        // runOnUiThread runs the task at once when called on the UI thread and otherwise posts it.
        // So the login callback may arrive after this method has returned.
        activity.runOnUiThread(new LoginTask(SdkManager.getInstance(), callback, activity, channel));
    }

    public static void changeAccount(Activity activity, GameLoginCallBack callback) {
        activity.runOnUiThread(new SwitchAccountTask(SdkManager.getInstance(), callback, activity));
    }

    public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callback) {
        activity.runOnUiThread(new SetDataTask(SdkManager.getInstance(), callback, activity, params));
    }

    public static void exit(Activity activity, GameExitCallBack callback) {
        // Exit also goes through runOnUiThread, so the same timing applies as for login, account
        // switch and setData.
        activity.runOnUiThread(new ExitTask(SdkManager.getInstance(), callback, activity));
    }

    /**
     * 下单后走支付指引，需已登录
     */
    public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callback) {
        // Unlike the calls above, there is no UI-thread hop: SdkManager.pay runs on whichever
        // thread the game calls from.
        SdkManager.getInstance().pay(params, callback);
    }

    public static void share(Activity activity, ShareParams params, GameShareCallBack callback) {
        // The callback must be stored before share is dispatched, because a share helper reads it
        // from Callbacks when it reports. A second share made before the first result replaces it.
        SdkManager.getInstance().callbacks.shareCallback = callback;
        ShareComponent.getInstance().share(activity, params);
    }

    public static void parise(Activity activity, PariseParams params, GamePariseCallBack callback) {
        // Same ordering as share, applied to pariseCallback.
        SdkManager.getInstance().callbacks.pariseCallback = callback;
        ShareComponent.getInstance().parise(activity, params);
    }

    public static void invite(Activity activity, InviteParams params, GameInviteCallBack callback) {
        // Same ordering as share, applied to inviteCallback.
        SdkManager.getInstance().callbacks.inviteCallback = callback;
        ShareComponent.getInstance().invite(activity, params);
    }

    /**
     * 生命周期转发：渠道设置了监听器时才转发
     */
    public static void onCreate(Bundle savedInstanceState, Activity activity) {
        // The listener is read again on every event, so a listener set later receives events from
        // then on. While none is set, each event is simply dropped.
        IActivityListener listener = SdkManager.getInstance().activityListener;
        if (listener != null) {
            listener.onCreate(savedInstanceState);
        }
    }

    public static void onResume() {
        IActivityListener listener = SdkManager.getInstance().activityListener;
        if (listener != null) {
            listener.onResume();
        }
    }

    public static void onPause() {
        IActivityListener listener = SdkManager.getInstance().activityListener;
        if (listener != null) {
            listener.onPause();
        }
    }

    public static void onStop() {
        IActivityListener listener = SdkManager.getInstance().activityListener;
        if (listener != null) {
            listener.onStop();
        }
    }

    public static void onDestroy() {
        IActivityListener listener = SdkManager.getInstance().activityListener;
        if (listener != null) {
            listener.onDestroy();
        }
    }

    public static void onNewIntent(Intent intent) {
        IActivityListener listener = SdkManager.getInstance().activityListener;
        if (listener != null) {
            listener.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        IActivityListener listener = SdkManager.getInstance().activityListener;
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onBackPressed() {
        IActivityListener listener = SdkManager.getInstance().activityListener;
        if (listener != null) {
            listener.onBackPressed();
        }
    }
}
