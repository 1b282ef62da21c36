/*
 * Acts as the single entry point a game calls. initSDK builds the user, order and config managers,
 * toolbar, login view, analytics and the SDKManager that holds the game's callbacks, and later
 * calls reach them through getInstance. Login, switching, logout and zone binding store the
 * caller's callback in SDKManager and hand the work to dialogs or UserManager. Payment runs in
 * stages: startPay stores the order and callback, a pay-limit check creates the order, message 46
 * on mHandler opens a web, external-app or in-app pay screen, and onActivityResult maps the
 * external app's result back. initSDK must run first, since most methods dereference what it
 * creates.
 */
package com.landeza.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.antiaddiction.sdk.manager.AntiPayCallBack;
import com.antiaddiction.sdk.manager.AuthManager;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.landeza.sdk.account.DialogManager;
import com.landeza.sdk.account.GooglePayActivity;
import com.landeza.sdk.account.PayWebActivity;
import com.landeza.sdk.api.ConfigManager;
import com.landeza.sdk.api.OrderManager;
import com.landeza.sdk.api.UserManager;
import com.landeza.sdk.api.analysis.DataAnalysis;
import com.landeza.sdk.bean.PropertiesBean;
import com.landeza.sdk.bean.User;
import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.bean.UserInfoModel;
import com.landeza.sdk.bean.param.PayParamBean;
import com.landeza.sdk.callbacK.GameBindZoneCallBack;
import com.landeza.sdk.callbacK.IDispatcherCallback;
import com.landeza.sdk.callbacK.InitCallBack;
import com.landeza.sdk.callbacK.LoginCallBack;
import com.landeza.sdk.callbacK.LogoutCallBack;
import com.landeza.sdk.callbacK.PayCallBack;
import com.landeza.sdk.callbacK.SwitchCallback;
import com.landeza.sdk.toolbar.LoginSuccessView;
import com.landeza.sdk.toolbar.ToolBarManager;
import com.landeza.sdk.utils.Cache;
import com.landeza.sdk.utils.ChannelUtil;
import com.landeza.sdk.utils.DateUtil;
import com.landeza.sdk.utils.ReadProperties;
import com.landeza.sdk.utils.encrypt.RSAUtils;
import com.landeza.sdk.utils.string.LogUtil;
import com.landeza.sdk.utils.string.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKGamesManager {
    public static final String TAG = SDKGamesManager.class.getName();

    /**
     * Lazily created single instance; every helper below hangs off it, so all callers share one
     * set of state.
     */
    private static SDKGamesManager bfGamesInstance;
    /**
     * Activity used for dialogs, toasts and starting screens; set by initSDK and replaced by each
     * startPay call.
     */
    private Activity context;
    /**
     * Single static listener slot; addSDKListener overwrites it and both forms of
     * removeSDKListener clear it.
     */
    public static IDispatcherCallback sdkCallbacks;
    private ToolBarManager gameBarManager;
    private PayParamBean paramBean;
    private PropertiesBean propertiesBean;
    /**
     * Order of the pay in progress; the order-result handler fills in transactionId and
     * channelProduct and passes the bean on to the pay screen.
     */
    private PayParamBean payParamBean;
    public DataAnalysis dataAnalysis;
    /**
     * Callback of the pay in progress, read by the handler and by onActivityResult when results
     * arrive after startPay has returned.
     */
    private PayCallBack payCallBack;
    private String isAbroad;
    private GoogleSignInAccount googleAccount;
    private String[] thirdArr;
    private AccessToken accessToken;
    private OrderManager orderManager;
    private UserManager userManager;
    private ConfigManager configManager;
    private SDKManager sdkManager;
    private LoginSuccessView loginSuccessView;
    /**
     * Set true by switchAccount and false by logout before the shared logout request; in this
     * class it is the only thing that tells the two paths apart.
     */
    private boolean isSwitchAccount;
    private UserInfoBean userInfoBean;

    /**
     * The outer check avoids taking the lock once the instance exists; the inner check, made under
     * the lock, keeps a thread that waited from creating a second instance.
     */
    public static SDKGamesManager getInstance() {
        if (bfGamesInstance == null) {
            synchronized (SDKGamesManager.class) {
                if (bfGamesInstance == null) {
                    bfGamesInstance = new SDKGamesManager();
                }
            }
        }
        return bfGamesInstance;

    }

    /**
     * 初始化sdk
     *
     * @param act
     * @param appId
     * @param appKey
     * @param initCallBack
     */
    public SDKGamesManager initSDK(Activity act, String appId, String appKey, InitCallBack initCallBack) {
        // Every call replaces all helpers and the SDKManager, so callbacks registered before a
        // second initSDK are dropped; returning this lets callers chain further calls.
        context = act;
        sdkManager = new SDKManager();
        sdkManager.setInitCallBack(initCallBack);
        dataAnalysis = new DataAnalysis(act);
        // App id and key are loaded into this bean; the order-result handler later reads them back
        // from it for the external pay app.
        propertiesBean = ReadProperties.load(act, appId, appKey);
        loginSuccessView = new LoginSuccessView(act);
        gameBarManager = new ToolBarManager(act);
        userManager = new UserManager(act);
        orderManager = new OrderManager(act);
        configManager = new ConfigManager(act);
        return this;
    }

    /**
     * Copies only the user id, third-party id and token from UserManager's current bean into a
     * fresh User; returns null when no user bean is set.
     */
    public User getUserInfo() {

        UserInfoBean userInfoBean = userManager.getUserBean();
        if (userInfoBean == null) {
            return null;
        }

        User user = new User();
        user.setUserId(userInfoBean.getUserId());
        user.setThirdPartyId(userInfoBean.getThirdPartyId());
        user.setToken(userInfoBean.getToken());
        return user;
    }

    /**
     * Registers the callback in SDKManager first; the dialog itself receives only the activity.
     */
    public void showLogin(LoginCallBack loginCallBack) {
        sdkManager.setLoginCallBack(loginCallBack);
        DialogManager.getInstance().showLoginDialog(context);
    }

    //    自动登录目前是取用户最后一次登录的账号密码进行登陆
    public void autoLogin(final LoginCallBack loginCallBack) {
        // Reads the cached account list stored under the key userInfo; a missing cache, an empty
        // list or an empty password all fall back to the manual login dialog with the same
        // callback.
        String userInfoBeans = Cache.getInstance(context).get("userInfo");
        if (userInfoBeans == null) {
            showLogin(loginCallBack);
            return;
        }

        UserInfoModel userInfoModel = new Gson().fromJson(userInfoBeans, UserInfoModel.class);

        if(userInfoModel.getUserInfoBeans() == null|| userInfoModel.getUserInfoBeans().size() == 0){
            showLogin(loginCallBack);
            return;
        }

        // Only the first entry is tried, so the order of the cached list decides which account
        // logs in.
        UserInfoBean userInfoBean = userInfoModel.getUserInfoBeans().get(0);

        int accountType = userInfoBean.getAccountType();
        if (userInfoBean.getUserPassword() == null || userInfoBean.getUserPassword().equals("")) {
            showLogin(loginCallBack);
            return;
        }
//        本地保存的密码需要做rsa解密
        String password = RSAUtils.rsaDecode(userInfoBean.getUserPassword());
        String userName = userInfoBean.getUserName();
        int userType = userInfoBean.getUserType();

        // The callback is stored only after every fallback has been ruled out; the dialog gets the
        // decoded password, the name and both type fields in a Bundle.
        sdkManager.setLoginCallBack(loginCallBack);
        Bundle bundle = new Bundle();
        bundle.putInt("accountType", accountType);
        bundle.putString("password", password);
        bundle.putString("userName", userName);
        bundle.putInt("userType", userType);
        DialogManager.getInstance().autoLoginDialog(context, bundle);
    }


    /**
     * Follows the same path as logout except for the flag value and the callback stored; both end
     * in calculateOnlineTime, which sends the logout request.
     */
    public void switchAccount(SwitchCallback switchCallback) {
        SDKGamesManager.getInstance().setSwitchAccount(true);
        sdkManager.setSwitchCallback(switchCallback);
        calculateOnlineTime();
    }

    /**
     * bindZone and submitGameUserInfo share this callback slot, so a later call of either replaces
     * the other's callback.
     */
    public void bindZone(GameBindZoneCallBack bindZoneCallBack, String zoneId, String roleId, String roleLevel) {
        sdkManager.setBindZoneCallBack(bindZoneCallBack);
        SDKGamesManager.getInstance().getUserManager().bindZone(zoneId, roleId, roleLevel);
    }

    /**
     * 上报用户信息
     * @param bindZoneCallBack
     * @param roleId 角色id
     * @param roleName 角色名
     * @param roleBalance 角色余额
     * @param level 角色等级
     * @param vipLevel 角色vip等级
     * @param gameZoneId 游戏区id
     * @param gameZoneName 游戏区名称
     * @param guildName 公会名称
     * @param submitType 提交类型
     */
    public void submitGameUserInfo(GameBindZoneCallBack bindZoneCallBack,String roleId, String roleName, String roleBalance,
                                   String level, String vipLevel, String gameZoneId, String gameZoneName, String guildName, int submitType) {
        sdkManager.setBindZoneCallBack(bindZoneCallBack);
        SDKGamesManager.getInstance().getUserManager().submitGameUserInfo(roleId, roleName, roleBalance, level, vipLevel, gameZoneId,
                gameZoneName, guildName, submitType);

    }

    public SDKManager getSdkManager() {
        return sdkManager;
    }

    /**
     * The fields are overwritten so the later asynchronous steps (message 46 in mHandler,
     * onActivityResult) use this order and callback; a second startPay before the first finishes
     * replaces them.
     */
    public void startPay(Activity context, PayParamBean payParamBean, PayCallBack payCallBack) {
        this.context = context;
        this.payParamBean = payParamBean;
        this.payCallBack = payCallBack;
        sdkManager.setPayCallBack(payCallBack);


        // Kept in a field because the anonymous callback below reads the user id later; with no
        // user bean nothing further happens and no pay callback fires.
        userInfoBean = SDKGamesManager.getInstance().getUserManager().getUserBean();

        if(userInfoBean != null){
            // Turns the money string into an integer count of hundredths, rounding away double
            // error: "0.29" gives 28.999999999999996, which rounds to 29. A non-numeric string
            // throws NumberFormatException here.
            Double count = Double.parseDouble(this.payParamBean.getMoney())*100;
            int amoutPay = (int) Math.round(count);

            // The order is created only when the pay-limit check reports success.
            AuthManager.getInstance().payLimitState(amoutPay, new AntiPayCallBack(){

                @Override
                public void antiFail() {

                }

                @Override
                public void antiSuccess() {
                    // Reads the field, not the parameter, so the order created is whichever one is
                    // stored when the check answers.
                    SDKGamesManager.getInstance().getOrderManager().creatPayByOrder(userInfoBean.getUserId(),SDKGamesManager.this.payParamBean);
                }

            });
        }

    }

    /**
     * Request code for the external pay app launched from the order-result handler;
     * onActivityResult matches on it.
     */
    private static int google_reqCode = 10001;

    /**
     * The host activity must forward its results here. For google_reqCode, 1001 maps to paySuccess
     * and 1002 to payFail, and other result codes are ignored; every other request code goes to
     * the open login dialog, if there is one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
        if (requestCode == google_reqCode) {
            if (resultCode == 1001) {
                payCallBack.paySuccess();
            } else if (resultCode == 1002) {
                payCallBack.payFail();
            }
        } else if (DialogManager.getInstance().loginDialog != null){
            DialogManager.getInstance().loginDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示游戏栏目
     */
    public void showFloat() {
        // gameBarManager is null only before initSDK, so showing or hiding the toolbar early does
        // nothing instead of crashing.
        if (gameBarManager != null)
            gameBarManager.show();
    }

    /**
     * 隐藏游戏栏目
     */
    public void dismissFloat() {
         if (gameBarManager != null)
            gameBarManager.dismiss();
    }


    /**
     * 游戏内退出登录
     *
     * @param logoutCallBack
     */
    public void logout(LogoutCallBack logoutCallBack) {
        // Cleared before the logout request so that an earlier switchAccount call does not leave
        // the flag set.
        SDKGamesManager.getInstance().setSwitchAccount(false);
        sdkManager.setLogoutCallBack(logoutCallBack);
        calculateOnlineTime();
    }

    /**
     * 计算用户在线时长
     */
    public void calculateOnlineTime() {
        // The login time is read from the z_account preferences; if loginDate was never written,
        // the default 0 is passed to DateUtil.calLastedTime.
        SharedPreferences preferences = context.getSharedPreferences("z_account", Context.MODE_PRIVATE);
        long timestamp = preferences.getLong("loginDate", 0);
        int onLineDuration = DateUtil.calLastedTime(Long.valueOf(timestamp));
        UserInfoBean userInfoBean = SDKGamesManager.getInstance().getUserManager().getUserBean();
        // With no user bean nothing is sent, so neither logout nor switchAccount issues a request.
        if (userInfoBean != null) {
            SDKGamesManager.getInstance().getUserManager().logOut(userInfoBean.getUserId(), String.valueOf(onLineDuration), userInfoBean.getAccountType(), userInfoBean.getThirdPartyId(), userInfoBean.getUserType(), 0);

        }

    }

    /**
     * Any lookup failure leaves packageInfo null, so a missing package returns false after its
     * stack trace is printed.
     */
    private boolean isPkgInstalled(Activity activity, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity
                    .getPackageManager()
                    .getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the store page for pkg in the com.android.vending app. An empty name returns at once;
     * a null name or a missing store app throws inside the try and is only printed.
     * FLAG_ACTIVITY_NEW_TASK lets ctx be a non-activity context.
     */
    public static void launchAppDetail(Context ctx, String pkg) {
        try {
            if (pkg.equals(""))
                return;
            Uri uri = Uri.parse("market://details?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isSwitchAccount() {
        return isSwitchAccount;
    }

    public void setSwitchAccount(boolean switchAccount) {
        isSwitchAccount = switchAccount;
    }

    public ToolBarManager getGameBarManager() {
        return gameBarManager;
    }

    public void setGameBarManager(ToolBarManager gameBarManager) {
        this.gameBarManager = gameBarManager;
    }

    public PropertiesBean getPropertiesBean() {
        return propertiesBean;
    }

    public void setPropertiesBean(PropertiesBean propertiesBean) {
        this.propertiesBean = propertiesBean;
    }

    public DataAnalysis getDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(DataAnalysis dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    public String getIsAbroad() {
        return isAbroad;
    }

    public void setIsAbroad(String isAbroad) {
        this.isAbroad = isAbroad;
    }

    public String[] getThirdArr() {
        return thirdArr;
    }

    public void setThirdArr(String[] thirdArr) {
        this.thirdArr = thirdArr;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public OrderManager getOrderManager() {
        return orderManager;
    }

    public void setOrderManager(OrderManager orderManager) {
        this.orderManager = orderManager;
    }

    public PayParamBean getParamBean() {
        return paramBean;
    }

    public void setParamBean(PayParamBean paramBean) {
        this.paramBean = paramBean;
    }

    public GoogleSignInAccount getGoogleAccount() {
        return googleAccount;
    }

    public void setGoogleAccount(GoogleSignInAccount googleAccount) {
        this.googleAccount = googleAccount;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public void setUserManager(UserManager userManager) {
        this.userManager = userManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public void setConfigManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    public LoginSuccessView getLoginSuccessView() {
        return loginSuccessView;
    }

    public void setLoginSuccessView(LoginSuccessView loginSuccessView) {
        this.loginSuccessView = loginSuccessView;
    }

    /**
     * Same lookup as isPkgInstalled with a fixed package; the version check uses it to choose
     * between a deep link and a web page.
     */
    private boolean hasTapTap(Activity activity) {
        PackageInfo info = null;
        try {
            info = activity.getPackageManager().getPackageInfo("com.taptap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Bound to the main looper, so handleMessage runs on the UI thread, where it can show toasts
     * and start activities. msg.obj must hold the response JSON as a String.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, msg.toString());
            super.handleMessage(msg);
            switch (msg.what) {
                // 创建订单结果
                case 46:
                    // A code other than 200 shows a toast and fails the pay. On 200, the keys in
                    // the data object choose one of three pay screens.
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        int code = jsonObject.getInt("code");
                        if (code != 200) {
                            Toast.makeText(context, context.getResources().getString(ResourceUtil.getStringId(context, "create_gameorderid_fail")), Toast.LENGTH_SHORT).show();
                            payCallBack.payFail();

                        } else {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            // transactionId and channelProduct are copied only when present; the
                            // bean then carries them into whichever pay screen opens.
                            if (jsonObject1.has("transactionId")) {
                                payParamBean.setTransactionId(jsonObject1.getString("transactionId"));
                            }
                            if (jsonObject1.has("channelProduct")) {
                                payParamBean.setChannelProduct(jsonObject1.getString("channelProduct"));
                            }
                            // A url key takes precedence over classPath: the page opens in
                            // PayWebActivity and no result comes back through onActivityResult.
                            if (jsonObject1.has("url")) {
                                String url = jsonObject.getJSONObject("data").getString("url");
                                Intent http_intent = new Intent(context, PayWebActivity.class);
                                http_intent.putExtra("url", url);
                                context.startActivity(http_intent);
                            } else if (jsonObject1.has("classPath")) {//由外部充值应用处理，未安装时打开应用市场
                                // packagePath must come with classPath; if it is absent, getString
                                // throws and the catch below fails the pay.
                                String charge_packagePath = jsonObject1.getString("packagePath");
                                boolean result = isPkgInstalled(context, charge_packagePath);
                                if (result) {
                                    String publicKey = jsonObject1.getString("publicKey");
                                    String classPath = jsonObject1.getString("classPath");
                                    Intent intent = new Intent();
                                    intent.setClassName(charge_packagePath, classPath);
                                    Bundle bd = new Bundle();
                                    // App id and key are attached so the external app receives
                                    // them inside the serialized bean along with the order.
                                    String appid = getInstance().getPropertiesBean().getAppId();
                                    String appkey = getInstance().getPropertiesBean().getAppKey();
                                    payParamBean.setAppId(appid);
                                    payParamBean.setAppKey(appkey);
                                    bd.putSerializable("payParamBean", payParamBean);
                                    bd.putString("publicKey", publicKey);
                                    intent.putExtras(bd);
                                    // Started for a result so the external app's answer returns
                                    // through onActivityResult under google_reqCode.
                                    context.startActivityForResult(intent, google_reqCode);
                                } else {
                                    // When the app is not installed, the store page opens and the
                                    // pay callback is not called.
                                    launchAppDetail(context, charge_packagePath);
                                }
                            } else {//Google充值
                                // An empty publicKey ends handling silently; a missing one throws
                                // and fails the pay through the catch.
                                String publicKey = jsonObject1.getString("publicKey");
                                if (publicKey.equals(""))
                                    return;
                                Intent intent = new Intent(context, GooglePayActivity.class);
                                Bundle bd = new Bundle();
                                bd.putSerializable("payParamBean", payParamBean);
                                bd.putString("publicKey", publicKey);
                                intent.putExtras(bd);
                                context.startActivity(intent);
                            }

                        }

                    } catch (JSONException e) {
                        // Any malformed response, including a missing data object or a missing
                        // required key, ends in payFail.
                        e.printStackTrace();
                        payCallBack.payFail();
                    }

                    break;
                // 版本检查结果
                case 48:
                    try {
                        // Acts only on code 200 with a data object that carries version; an empty
                        // string and the literal "null" count as no version.
                        JSONObject jsonObject1 = new JSONObject((String) msg.obj);
                        if (jsonObject1.getInt("code") == 200) {
                            JSONObject jsonObject = jsonObject1.getJSONObject("data");

                            if (jsonObject.has("version")) {
                                if (jsonObject.getString("version").equals(""))
                                    return;
                                if (jsonObject.getString("version").equals("null"))
                                    return;
                                int apkVersion = ChannelUtil.getVersionCode(context);
                                // Versions compare as integers: installed 5 against server "7"
                                // opens the update route, while 7 against "7" does nothing.
                                int officialVersion = Integer.parseInt(jsonObject.getString("version"));
                                if (apkVersion < officialVersion) {
                                    // If hasTapTap finds its package, the update opens through a
                                    // deep link built from the tap app id; otherwise that page
                                    // loads in a WebView dialog.
                                    if (hasTapTap(context)) {
                                        String tapTapUrl = "taptap://taptap.com/app?app_id=" + getPropertiesBean().getTapAppId() + "&source=outer|update";
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(tapTapUrl));
                                        context.startActivity(intent);
                                    } else {
                                        String url = "https://www.taptap.com/app/" + getPropertiesBean().getTapAppId();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", url);
                                        DialogManager.getInstance().WebViewDialog(context, bundle);
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;


            }

        }
    };


    /**
     * Exposes the handler so results can be posted as messages 46 and 48; setmHandler replaces it,
     * and the handling above then no longer runs.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Clears the static listener and the user bean, then removes the login success view;
     * sdkManager and the other helpers stay in place.
     */
    public void destroySDK() {
        removeSDKListener();
        userManager.setUserBean(null);
        SDKGamesManager.getInstance().getLoginSuccessView().removeView();
    }

    public static void addSDKListener(IDispatcherCallback listener) {
        // One slot only: a new listener replaces the previous one without notice.
        sdkCallbacks = listener;
    }

    public static void removeSDKListener() {
        sdkCallbacks = null;
    }

    /**
     * Removes the listener only while it is still the registered one; another screen may have
     * registered itself meanwhile.
     */
    public static void removeSDKListener(IDispatcherCallback listener) {
        // Compares references, so only that exact object clears the slot.
        if (sdkCallbacks == listener) {
            sdkCallbacks = null;
        }
    }

}
