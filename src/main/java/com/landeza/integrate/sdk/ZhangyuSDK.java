/*
 * Connects the game's integration layer to the ZGamesSDKApi platform SDK and to two analytics
 * SDKs, DataEye tracking and the ByteDance AppLog game report helper. initSDK must run first: it
 * copies ids and keys from SDKConfigData into fields that later calls read, starts each analytics
 * SDK only when its id is present, and then initialises the platform. A platform login token is
 * wrapped in JSON and passed to UserManager, which does the server login. Results, payments and
 * role data go to EventReporter and the analytics SDKs, and exit goes through a confirmation
 * dialog that logs out and ends the process.
 */
package com.landeza.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.landeza.integrate.adapter.ActivityListenerAdapter;
import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.data.EventReporter;
import com.landeza.integrate.userApi.UserManager;
import com.landeza.sdk.utils.ChannelUtil;
import com.landeza.sdk.utils.string.LogUtil;
import com.landeza.sdk.utils.http.NetWorkUtils;
import com.landeza.sdk.api.ZGamesSDKApi;
import com.landeza.sdk.bean.param.PayParamBean;
import com.landeza.sdk.callbacK.GameBindZoneCallBack;
import com.landeza.sdk.callbacK.InitCallBack;
import com.landeza.sdk.callbacK.LoginCallBack;
import com.landeza.sdk.callbacK.LogoutCallBack;
import com.landeza.sdk.callbacK.PayCallBack;
import com.landeza.sdk.widget.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: SDK封装
 */
public class ZhangyuSDK {

    /**
     * DataEye app id from config. It also decides whether pay sends a DataEye payment event, so a
     * null or empty value turns DataEye off everywhere in this class.
     */
    private String dataeyeAppId;
    /**
     * AppLog id from the "toutiaoAid" config key. When it is null or empty, AppLog is not
     * initialised and pay sends it no purchase event.
     */
    private String tAId;
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ZhangyuSDK instance = null;
    private String appId;
    private String appKey;
    private String appName;
    /**
     * Static and true when the class loads. The first login call that finds a network tries a
     * silent auto-login and clears the flag, so every later call shows the login UI instead.
     */
    private static boolean isAutologin = true;

    public static ZhangyuSDK getInstance() {
        if (instance == null) {
            instance = new ZhangyuSDK();
        }
        return instance;
    }

    /**
     * 初始化SDK
     *
     * @param activity activity
     */
    public void initSDK(final Activity activity, SDKConfigData data) {
        // The config key "logKey" becomes appKey. appId and appKey are passed to the platform
        // init, and the remaining values configure the analytics SDKs.
        appId = data.getValue("appId");
        appKey = data.getValue("logKey");
        dataeyeAppId = data.getValue("dataeyeAppId");
        tAId = data.getValue("toutiaoAid");
        appName = data.getValue("appName");
        // Used only as the DataEye channel. AppLog instead uses the channel that ChannelUtil looks
        // up.
        String channelId = data.getValue("channelName");

        // Both null and empty skip DataEye, the same test that TextUtils.isEmpty makes for the
        // AppLog id below.
        if (dataeyeAppId != null && !dataeyeAppId.equals("")) {
            DCTrackingAgent.initWithAppIdAndChannelId(activity, dataeyeAppId, channelId);
        }

        if (!TextUtils.isEmpty(tAId)) {
            // Uses the same ChannelUtil lookup, with the same second argument, as login and the
            // AppLog login events.
            InitConfig config = new InitConfig(tAId, ChannelUtil.getChannel(activity, "900008"));
            config.setUriConfig(0);
            config.setEnablePlay(true);
            // Turns AppLog's own logging off before init.
            AppLog.setEnableLog(false);
            AppLog.init(activity,config);
        }

        // Runs last because the platform init reads appId and appKey, which are set above.
        initSDK(activity);
    }

    /**
     * 初始化SDK
     *
     * @param context activity
     */
    private void initSDK(final Activity context) {
        // Stored on SdkManager as activityListener, replacing any listener set earlier. Its
        // overrides map host activity events onto the platform SDK: the toolbar hides on pause and
        // shows again on resume.
        SdkManager.getInstance().activityListener = new ActivityListenerAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                ZGamesSDKApi.dismissToolBar();
            }

            @Override
            public void onResume() {
                super.onResume();
                ZGamesSDKApi.showToolBar();
                ZGamesSDKApi.onResume();
            }

            @Override
            public void onStop() {
                super.onStop();
                ZGamesSDKApi.onStop();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                ZGamesSDKApi.onActivityResult(requestCode, resultCode, data);
            }

            /***
             * 返回键不做处理
             */
            @Override
            public void onBackPressed() {
            }

            @Override
            public void onDestroy() {
                // Unlike the other hooks, this one does not call super. It opens the exit
                // confirmation dialog, using the activity that was passed to initSDK.
                exitGame(context);
            }
        };
        // Platform callbacks go to EventReporter. A platform account switch takes the same doSwitch
        // path as switchAcc.
        ZGamesSDKApi.initSDK(context, appId, appKey, new InitCallBack() {
            @Override
            public void initSuccess() {
                EventReporter.reportInitSuccess();
                LogUtil.d("initSuccess");
            }

            @Override
            public void initFail() {
                EventReporter.reportInitFail();
            }

            @Override
            public void switchAccount() {
                EventReporter.reportSwitchAccount();
            }
        });

    }


    /**
     * 登录
     *
     * @param context
     */
    public void login(final Activity context) {

        // With no connection the method returns without reporting anything. isAutologin is left
        // unchanged, so the next call still tries auto-login.
        if (!NetWorkUtils.isNetworkConnect(context)) {
            return;
        }
        if (isAutologin) {
            // Cleared before the asynchronous request, so a second call, even one made while the
            // first is pending, takes the manual branch.
            isAutologin = false;
            ZGamesSDKApi.autoLogin(new LoginCallBack() {
                @Override
                public void loginSuccess(String token) {
                    // The payload given to UserManager is {"token": platform token, "sdk":
                    // channel}, and the same channel is also passed as the sub-channel.
                    JSONObject tokenJson = new JSONObject();
                    try {
                        tokenJson.put("token", token);
                        tokenJson.put("sdk", ChannelUtil.getChannel(context, "900008"));
                        String loginData = tokenJson.toString();
                        UserManager.getInstance().login(loginData, context, ChannelUtil.getChannel(context, "900008"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loginCancel() {
                }

                @Override
                public void loginFail() {
                    EventReporter.reportLoginFail();
                }
            });

            //自动登录
            JSONObject object = new JSONObject();
            // The AppLog login event is sent as soon as auto-login is requested, with its success
            // flag set to true before the outcome is known.
            try {
                object.put("channel", ChannelUtil.getChannel(context, "900008"));
                object.put("isAnto", "autoLogin");
                GameReportHelper.onEventLogin(object.toString(), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // Manual login opens the platform's login UI. Its callbacks do the same work as in the
            // auto-login branch.
            ZGamesSDKApi.showLogin(new LoginCallBack() {
                @Override
                public void loginSuccess(String token) {
                    JSONObject tokenJson = new JSONObject();
                    try {
                        tokenJson.put("token", token);
                        tokenJson.put("sdk", ChannelUtil.getChannel(context, "900008"));
                        String loginData = tokenJson.toString();
                        UserManager.getInstance().login(loginData, context, ChannelUtil.getChannel(context, "900008"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loginCancel() {
                }

                @Override
                public void loginFail() {
                    EventReporter.reportLoginFail();
                }
            });

            //手动登录
            JSONObject object = new JSONObject();
            // The only difference from the auto-login event is the key: openLogin instead of
            // isAnto. It is also flagged as successful before the user has logged in.
            try {
                object.put("channel", ChannelUtil.getChannel(context, "900008"));
                object.put("openLogin", "openLogin");
                GameReportHelper.onEventLogin(object.toString(), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 游戏数据提交
     */
    public void setData(final Activity activity, final SubmitExtraDataParams params) {
        // Debug log of every field that is submitted below.
        LogUtil.d("区服id:" + params.getServerId()
                + " 区服名称:" + params.getServerName()
                + " 角色id:" + params.getRoleId()
                + " 角色名:" + params.getRoleName()
                + " 角色等级:" + params.getRoleLevel()
                + " 额外信息:" + params.getrExInfo()
                + " 提交类型:" + params.getSubmitType());

        // EventReporter is told of success before the platform submission, whatever the bind result.
        EventReporter.reportSetDataSuccess(params);

        // Submit type 2 sends a role-creation event to AppLog and type 3 a level-up event. Type 1
        // and any other value send nothing to AppLog.
        if(params.getSubmitType() != 1){
            if(params.getSubmitType() == 2){
                GameReportHelper.onEventCreateGameRole(params.getRoleId());
            }else if(params.getSubmitType() == 3){
                GameReportHelper.onEventUpdateLevel(Integer.valueOf(params.getRoleLevel()));
            }
        }
        // The platform receives every submit type, including 1, with an empty string as the fourth
        // argument. Both bind callbacks are empty, so a failed bind is not reported anywhere.
        ZGamesSDKApi.submitGameUserInfo(new GameBindZoneCallBack() {
            @Override
            public void bindFail() {

            }

            @Override
            public void bindSuccess() {

            }
        },params.getRoleId(),params.getRoleName(),"", params.getRoleLevel(), params.getRoleVIPLevel(),
                params.getServerId(), params.getServerName(), params.getSociety(), params.getSubmitType());
    }

    /**
     * 扩展协议（不带游戏数据统计报送）
     *
     * @param activity activity
     */
    public void submitExtraData(Activity activity, SubmitExtraDataParams params) {
    }

    /**
     * Copies PayParams onto the platform's PayParamBean field by field. The server id becomes the
     * zone id and money is passed through unchanged.
     */
    public void pay(Activity activity, final PayParams params) {
        PayParamBean payParamBean = new PayParamBean();
        payParamBean.setGameOrderId(params.getOrderId());
        payParamBean.setGameZoneId(params.getServerId());
        payParamBean.setLevel(params.getRoleLevel());
        payParamBean.setProductId(params.getProductId());
        payParamBean.setProductName(params.getProductName());
        payParamBean.setRoleId(params.getRoleId());
        payParamBean.setMoney(params.getMoney());
        payParamBean.setNotifyUrl(params.getNotifyUrl());
        // Only paySuccess feeds the analytics SDKs. payFail only notifies EventReporter.
        ZGamesSDKApi.startPay(activity, payParamBean, new PayCallBack() {
            @Override
            public void paySuccess() {
                EventReporter.reportPaySuccess(params);
                // Runs after EventReporter.reportPaySuccess, so an exception here does not undo the success
                // report. If money is null or not a number, parseDouble throws.
                double amount = Double.parseDouble(params.getMoney());
                // The order id doubles as the DataEye transaction id. The account is UserManager's
                // current user id, which is null until a server login has succeeded.
                String transaction_id = params.getOrderId();
                String accountId = UserManager.getInstance().getUserId();
                if (!TextUtils.isEmpty(dataeyeAppId)) {
                    // DataEye gets the full decimal amount, tagged with the CNY currency and the
                    // "zhangyu" label.
                    DCTrackingPoint.paymentSuccess(accountId, transaction_id, amount, "CNY", "zhangyu");
                }

                if (!TextUtils.isEmpty(tAId)) {
                    // The report takes whole yuan, so "6.50" is reported as 6. Quantity is always 1.
                    GameReportHelper.onEventPurchase(params.getProductName(),params.getProductName(),params.getProductId(),1,null,"CNY",true,(int) amount);
                    Log.d("ZhangyuSDK","money: "+ params.getMoney());
                }
            }

            @Override
            public void payFail() {
                EventReporter.reportPayFail();
            }
        });

    }

    /**
     * 切换账号
     */
    public void switchAcc(Activity activity) {
        // Only forwards to EventReporter; the platform SDK is not called.
        EventReporter.reportSwitchAccount();
    }

    /**
     * 退出游戏
     */
    public void exitGame(final Activity context) {

        // The dialog's Cancel listener runs no code of its own. Only the confirm path logs out and
        // exits.
        final AlertDialog dialog = new AlertDialog(context).builder();
        dialog.setTitle("提示");
        dialog.setMsg("         您确定退出游戏?       ");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroySDK is called from the logout callback, while finish and System.exit run
                // straight after logout is requested rather than inside that callback.
                ZGamesSDKApi.logout(new LogoutCallBack() {
                    @Override
                    public void closePrograme() {
                        LogUtil.e("退出了...");
                        ZGamesSDKApi.destroySDK();
                    }
                });
                context.finish();
                System.exit(0);
            }
        });

        dialog.show();

    }


}
