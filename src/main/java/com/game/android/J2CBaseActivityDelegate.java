/*
 * Bridges the game's native layer and Android-side SDKs. Native code posts Messages carrying a
 * numeric code plus a JSON string under "msgContentKey", and the static Handler dispatches them to
 * payment, login, exit, role-data reporting, identity check, device-id and TalkingData analytics
 * routines; results go back through J2C.callbackEx with their own numeric codes. All state is
 * static, and onActivityCreate must run first: it stores the Activity and saved Bundle that the
 * SDK calls use, and fills Config with package, version, app-name and channel values. The
 * TalkingData routines share tdUserID and tdAccount and do nothing until TDSetAccount has created
 * an account. A malformed JSON payload is printed and dropped, so it produces no callback.
 */
package com.game.android;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.game.android.j2c.J2C;
import com.game.android.util.Config;
import com.game.android.util.Const;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;
import com.landeza.integrate.ZYSDK;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameExitCallBack;
import com.landeza.integrate.callback.GameInitCallBack;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.callback.SDKChangeAccCallBack;
import com.landeza.integrate.data.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//项目里启动Activity的代理类
public class J2CBaseActivityDelegate implements Const {

    //消息处理类
    private static Handler m_msgHandler = new Handler() {
		// msg.what selects the routine and the Bundle string under "msgContentKey" is its payload;
		// for example, what=102 with role JSON goes to setData_ZYSDK. getData() yields an empty
		// Bundle for messages sent without data, so msgContent is then null, which codes such as
		// 100, 101, 103 and 110 ignore. Codes 8 and 9, and any code not listed, do nothing.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String msgContent = data.getString("msgContentKey");
			int msgid = msg.what;
			System.out.println("ccc:call-Handler:" + msgid);
			switch (msgid) {
			case 0:
                startPay(msgContent);
				break;
			case 110:
			    getDeviceIds();
				break;
			case 103:
				permissionAndInit();
				break;
			case 100:
				showloginZYSDK();
				break;
			case 102:
				setData_ZYSDK(msgContent);
				break;
			case 101:
				exitGame_SDK();
				break;
			case 8:
				break;
			case 9:
				break;
			case 10:
				checkUserId(msgContent);
                break;
			case 200:
				TDSetAccount(msgContent);
				break;
			case 201:
				TDMission(msgContent);
				break;
			case 202:
				TDTask(msgContent);
				break;
			case 203:
				TDTaskMain(msgContent);
				break;
			case 204:
				TDUpgrade(msgContent);
				break;
			case 205:
				TDDiamondPurchase(msgContent);
				break;
			case 206:
				TDRecruit(msgContent);
				break;
			}
		}
	};

	//Activity引用
    private static Activity m_oActivityReal = null;
    //Activity生命周期用的Bundle
    private static Bundle mySavedInstanceState = null;

    //初始化SDK的回调
    private static GameInitCallBack sdkInitCallback = new GameInitCallBack() {
        // Both outcomes report through sdkInitCallback under code 100: "0" for failure here, "1"
        // for success below.
        @Override
        public void initFail() {
            System.out.println("sdk initFail!!!");
            J2CBaseActivityDelegate.sdkInitCallback("0");
        }

        @Override
        public void initSuccess() {
            System.out.println("sdk initSuccess!!!");
            J2CBaseActivityDelegate.sdkInitCallback("1");
        }
    };

    //sdk切换账号回调
    private static SDKChangeAccCallBack sdkChangeAccCallBack = new SDKChangeAccCallBack() {
        // The switch is reported with an empty payload under code 102; no login result comes with
        // it.
        @Override
        public void doSwitch() {
            System.out.println("SDKChangeAccCallBack  doSwitch ");

            J2CBaseActivityDelegate.sdkChangeAccountCallback();

        }
    };


    /*
     * interface
     */
    public interface CocosActBriage {
        /**
         * The Activity given to onActivityCreate is cast to this interface, so it must implement
         * it for runOnGL and permissionAndInit to work.
         */
        void runOnGLForCocos(Runnable runnable);

        /**
         * Reached through message code 103 via permissionAndInit.
         */
        void preRequestPermission();
    }

    /*
     * Activity 生命周期里面调用
     */
    public static void onActivityCreate(Bundle savedInstanceState, Activity activity) {
        // Both values are kept in statics so that later calls from the Handler, such as
        // initZYSDK(), can reach them without being passed an Activity.
        m_oActivityReal = activity;
        mySavedInstanceState = savedInstanceState;
        //初始化游戏配置信息
        try {
            // Flags 0 requests only basic package info; if the lookup throws
            // NameNotFoundException, the Config fields keep whatever values they already had.
            PackageInfo packageInfo = m_oActivityReal.getPackageManager().getPackageInfo(m_oActivityReal.getPackageName(), 0);
            Config.m_strPackageName = packageInfo.packageName;//包名
            Config.m_strVersionName = packageInfo.versionName;//版本名
            Config.m_iVersionCode = packageInfo.versionCode;//版本号
            Config.m_strGameName = packageInfo.applicationInfo.loadLabel(m_oActivityReal.getPackageManager()).toString();//应用名

            Log.e("versionName", Config.m_strVersionName);
            Log.e("packageName", Config.m_strPackageName);
            Log.e("appName", Config.m_strGameName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // metaData is null when the manifest declares no meta-data, and the broad catch
            // absorbs the resulting NullPointerException, so both channel fields stay unset; a key
            // that is merely absent also leaves its field unchanged.
            ApplicationInfo applicationInfo = m_oActivityReal.getPackageManager().getApplicationInfo(m_oActivityReal.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = applicationInfo.metaData.get("CustomChannel");
            if (channel != null)
                Config.m_strCustomChannel = channel.toString();
            Object UMengChannel = applicationInfo.metaData.get("UMengChannel");
            if (UMengChannel != null)
                Config.m_strUMengChannel = UMengChannel.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initJGSDK has an empty body and initZYSDK(Bundle) only stores the Bundle again, so the
        // payment SDK itself is not started here; that happens in the no-argument initZYSDK().
        initJGSDK();
        initZYSDK(mySavedInstanceState);
    }
    /*
     * 发送消息处理消息
     */
    public static void sendMessage(Message msg) {
        // Lets code running on another thread, such as the game thread, hand work to the thread
        // the Handler is bound to.
        m_msgHandler.sendMessage(msg);
    }

	/*
	 * 获取Activity
	 */
    public static Activity getActivity() {
        return m_oActivityReal;
    }

	/*
	 * 在GL线程中执行
	 */
    public static void runOnGL(Runnable r) {
        // Every exception, including a ClassCastException when the Activity does not implement
        // CocosActBriage, is swallowed, so the Runnable is then dropped without any sign.
        try {
            System.out.println("ccc:call-runOnGL");
            ((CocosActBriage) m_oActivityReal).runOnGLForCocos(r);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike runOnGL this has no catch, so an Activity that does not implement CocosActBriage
     * throws here on the Handler's thread.
     */
    public static void permissionAndInit(){
        ((CocosActBriage) m_oActivityReal).preRequestPermission();
    }


    private static void initZYSDK(Bundle savedInstanceState) {
        mySavedInstanceState = savedInstanceState;
    }
    //Java调用initCallback
    public static void sdkInitCallback(String ret) {
        // Code 100 carries the init result as "1" or "0".
        J2C.callbackEx(100, ret, true);
    }

    //切换账号的回调
    public static void sdkChangeAccountCallback(){
        J2C.callbackEx(102,"",true);
    }


    //初始化SDK
    public static void initZYSDK() {
        // Uses the Activity and Bundle stored by onActivityCreate, so calling this earlier passes
        // nulls; initSDK is called before onCreate and the account-switch listener.
        ZYSDK.initSDK(m_oActivityReal, sdkInitCallback);
        ZYSDK.onCreate(mySavedInstanceState, m_oActivityReal);
        //账号切换
        ZYSDK.sdkChangeAccListener(m_oActivityReal, sdkChangeAccCallBack);
    }


    private static void initJGSDK() {
    }

    public static void startPay(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws if a key is missing, so one absent field skips the whole payment;
            // the price may come as a string or a number.
            PayParams params = new PayParams();
            params.setOrderId(jsonObject.getString("BundleKey_OrderID"));//游戏订单号
            params.setProductId(jsonObject.getString("BundleKey_ProductID"));//商品id
            params.setProductName(jsonObject.getString("BundleKey_ProductName"));//商品名称
            params.setMoney(jsonObject.getString("BundleKey_Price"));//价格
            params.setRoleId(jsonObject.getString("BundleKey_UserID"));//角色id
            params.setRoleName(jsonObject.getString("BundleKey_NickName"));//角色名称
            params.setRoleLevel(jsonObject.getString("BundleKey_MainID"));//角色等级
            // Server id, currency, count of 1 and an empty notify URL are fixed here; only the
            // seven JSON fields vary per order.
            params.setServerId("1");//服id，自定义
            params.setCoinType("人民币");
            params.setCount(1);
            params.setNotifyUrl("");//回调地址，自定义
            // Success reports "1" and failure or cancel report "0" under code 0; the transaction
            // id is only printed.
            ZYSDK.startPay(m_oActivityReal, params, new GameNewPayCallBack() {
                public void paySuccess() {
                    System.out.println("sdk paySuccess!!!");
                    payCallback("paySuccess", 1);
                }

                public void payFail() {
                    System.out.println("sdk payFail!!!");
                    payCallback("payFail", 0);
                }

                public void payCancel() {
                    System.out.println("sdk payCancel!!!");
                    payCallback("payCancel", 0);
                }

                public void payTransactionId(String transactionId) {
                    System.out.println("transactionId : " + transactionId);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void payCallback(String message, int payType) {
        // Only payType reaches the native side, as "1" or "0".
        J2C.callbackEx(0, payType + "", true);
    }

    public static void getDeviceIds() {
        // The three identifiers are packed into one JSON object with keys deviceId, androidId and
        // macAddress and returned under code 110.
        DeviceInfo deviceInfo = new DeviceInfo(m_oActivityReal);
        Map<String, String> ids = new HashMap<String, String>();
        ids.put("deviceId", deviceInfo.deviceId);
        ids.put("androidId", deviceInfo.androidId);
        ids.put("macAddress", deviceInfo.macAddress);
        J2C.callbackEx(110, new JSONObject(ids).toString(), true);
    }

    public static void moreGame_SDK(){
    }

    /**
     * 啟動登入介面
     */
    //插件调用登录
    public static void showloginZYSDK() {
		// Success sends the login token under code 101, while failure and cancel both send an
		// empty string under the same code, so an empty token is the only sign that no login
		// happened.
		ZYSDK.login(m_oActivityReal, "", new GameLoginCallBack() {
			public void loginSuccess(LoginResult result) {

				System.out.println("sdk loginSuccess!!!");
				System.out.println("result : " + result.toJsonString());

                sdkLoginCallback(result.getToken());
			}

			public void loginFail() {

				System.out.println("sdk loginFail!!!");

                sdkLoginCallback("");

			}

			public void loginCancel() {

				System.out.println("sdk loginFail!!!");

                sdkLoginCallback("");

			}
		});
    }

    /**
     * Shared by login and account change, so code 101 does not tell the native side which flow
     * produced the token.
     */
    public static void sdkLoginCallback(String token){
        J2C.callbackEx(101, token, true);
    }

    public static void showchangeAccountZYSDK() {

		// Reports through sdkLoginCallback exactly as showloginZYSDK does: the token on success,
		// an empty string on failure or cancel.
		ZYSDK.changeAccount(m_oActivityReal,new GameLoginCallBack() {
			public void loginSuccess(LoginResult result) {

				System.out.println("sdk changeAccount Success!!!");
				System.out.println("result : " + result.toJsonString());

                sdkLoginCallback(result.getToken());
			}

			public void loginFail() {

				System.out.println("sdk changeAccount Fail!!!");

                sdkLoginCallback("");

			}

			public void loginCancel() {

				System.out.println("sdk changeAccount Cancel!!!");

                sdkLoginCallback("");

			}
		});
    }

    public static void setData_ZYSDK(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String role_id = jsonObject.getString("BundleKey_UserID");//用户ID，自定义
            String role_name = jsonObject.getString("BundleKey_NickName");//用户昵称，自定义

            String role_level = jsonObject.getString("BundleKey_MainID");//角色等级
            String role_balance = jsonObject.getString("BundleKey_Diamond");  //玩家余额，自定义
            // getInt throws if the value is missing or not numeric, which skips the whole report
            // like any other missing field.
            int dataType = jsonObject.getInt("BundleKey_Type");//上报类型
            String regist_time = jsonObject.getString("BundleKey_RegistTime");//注册时间

            int submitType;
            // Maps the game's type to the SDK's submit type by adding one for 1 to 3; for example
            // 2 becomes 3, while 0, 4 or any other value becomes 1.
            switch (dataType){
                case 1:
                    submitType = 2;
				break;
                case 2:
                    submitType = 3;
                    break;
                case 3:
                    submitType = 4;
                    break;
                default:
                    submitType = 1;
                    break;
            }

            // Server id, server name, VIP level and society are fixed values; only role id, name,
            // level, balance, submit type and registration time come from the payload.
            SubmitExtraDataParams params = new SubmitExtraDataParams();
            params.setServerId("1");//服id，自定义
            params.setServerName("001");//服名称，自定义
            params.setRoleId(role_id);
            params.setRoleName(role_name);
            params.setRoleLevel(role_level);
            params.setRoleVIPLevel("0");//玩家vip，自定义
            params.setRoleBalance(role_balance);//玩家余额，自定义
            params.setSociety("000");//工会，自定义
            params.setSubmitType(submitType);
            params.setrExInfo(regist_time);
            ZYSDK.setData(m_oActivityReal, params, new GameSetDataBack() {
                public void setDataSuccess() {
                    System.out.println("~~setDataSuccess~~");
                }

                public void setDataFail() {
                    System.out.println("@@setDataFail@@");
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    //退出游戏
    public static void exitGame_SDK() {
        // Only didExit reports back, under code 3 with an empty payload; cancelling the exit sends
        // nothing.
        ZYSDK.exit(m_oActivityReal, new GameExitCallBack() {
			@Override
			public void didExit() {
				J2C.callbackEx(3, "", true);
			}

			@Override
			public void cancelExit() {
			}
		});
    }


    /**
     * 实名验证，结果通过 checkUserIdCallback 返回
     */
    public static void checkUserId(String json) {
        // The crypto and encoding exceptions from UserIdCheck are printed and no result is sent
        // from here.
        String name = "";//实名验证， 姓名
        String id = "";//身份证号
        try {
            JSONObject jsonObject = new JSONObject(json);
            name = jsonObject.getString("BundleKey_UserRealName");
            id = jsonObject.getString("BundleKey_UserCardNo");
            try {
                UserIdCheck.checkUserId(name, id);
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 10 carries the verification result string unchanged.
     */
    public static void checkUserIdCallback(String res) {
        J2C.callbackEx(10, res, true);
    }

    /**
     * User id of the current TalkingData account; an empty string means no account has been
     * created.
     */
    public static String tdUserID = "";

    /**
     * Null until TDCreateAccount runs with a non-empty id; every TD event routine below returns
     * early while it is null.
     */
    public static TDGAAccount tdAccount = null;

    public static void TDSetAccount(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String userID = jsonObject.getString("BundleKey_UserID");//用户ID，自定义
            String name = jsonObject.getString("BundleKey_UserName");//用户昵称，自定义
            int mainID = jsonObject.getInt("BundleKey_MainID");
            int type = jsonObject.getInt("BundleKey_Type");

            // The account is recreated only when the id changes; sending the same id twice makes
            // the second call just update name, level and type on the existing account.
            if (!tdUserID.equals(userID)){
                tdUserID = userID;
                TDCreateAccount();
            }

            // Reached when the id in the payload is empty and no earlier account exists; nothing
            // is recorded then.
            if (tdAccount == null)
                return ;

            tdAccount.setAccountName(name);
            tdAccount.setLevel(mainID);

            // Type 0 marks the account anonymous and 1 registered; any other value leaves the
            // account type as it was.
            switch (type) {
                case 0:
                    tdAccount.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
                    break;
                case 1:
                    tdAccount.setAccountType(TDGAAccount.AccountType.REGISTERED);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    public static void TDCreateAccount(){
        // An empty id creates no account and leaves tdAccount unchanged.
        if (tdUserID.equals(""))
        return ;

        tdAccount = TDGAAccount.setAccount(tdUserID);
    }

    public static void TDMission(String json) {
        if (tdAccount == null)
            return;
    try {
        JSONObject jsonObject = new JSONObject(json);
        int type = jsonObject.getInt("BundleKey_Type");
        String id = jsonObject.getString("BundleKey_ID");
        // The failure cause is read for every type, so a begin or complete payload also needs
        // BundleKey_FailedCause or getString throws and the event is dropped.
        String failedCause = jsonObject.getString("BundleKey_FailedCause");
        switch (type){
            case 0:
                TDGAMission.onBegin(id);
                break;
            case 1:
                TDGAMission.onCompleted(id);
                break;
            case 2:
                TDGAMission.onFailed(id, failedCause);
                break;
            default:
                break;
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    public static void TDTask(String json) {
        if (tdAccount == null)
            return;
    try {
        JSONObject jsonObject = new JSONObject(json);
        String id = jsonObject.getString("BundleKey_ID");
        String status = jsonObject.getString("BundleKey_Status");

        // Sent as a custom event named "task" with both values as strings.
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("id", id);
        para.put("status", status);
        TalkingDataGA.onEvent("task", para);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    public static void TDTaskMain(String json) {
        if (tdAccount == null)
            return;
    try {
        JSONObject jsonObject = new JSONObject(json);
        String mainID = jsonObject.getString("BundleKey_MainID");
        String subID = jsonObject.getString("BundleKey_SubID");
        String year = jsonObject.getString("BundleKey_Year");
        String samsara = jsonObject.getString("BundleKey_Samsara");

        // All four values are read with getString, so numbers in the payload arrive in the event
        // as strings.
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("mainid", mainID);
        para.put("subid", subID);
        para.put("year", year);
        para.put("samsara", samsara);
        TalkingDataGA.onEvent("taskmain", para);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    public static void TDUpgrade(String json) {
        if (tdAccount == null)
            return;
    try {
        JSONObject jsonObject = new JSONObject(json);
        String type = jsonObject.getString("BundleKey_Type");
        String id = jsonObject.getString("BundleKey_ID");
        String level = jsonObject.getString("BundleKey_Level");
        String year = jsonObject.getString("BundleKey_Year");
        String samsara = jsonObject.getString("BundleKey_Samsara");

        Map<String, Object> para = new HashMap<String, Object>();
        para.put("type", type);
        para.put("id", id);
        para.put("level", level);
        para.put("year", year);
        para.put("samsara", samsara);
        TalkingDataGA.onEvent("upgrade", para);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    public static void TDDiamondPurchase(String json) {
        if (tdAccount == null)
            return;
    try {
        JSONObject jsonObject = new JSONObject(json);
        // The item id comes from BundleKey_Type, quantity is always 1 and the price must be
        // readable as an int; for example {"BundleKey_Type":"pack","BundleKey_Price":6} records
        // onPurchase("pack", 1, 6).
        TDGAItem.onPurchase(jsonObject.getString("BundleKey_Type"), 1 , jsonObject.getInt("BundleKey_Price"));
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    public static void TDRecruit(String json){
        if (tdAccount == null)
            return;
    try {
        JSONObject jsonObject = new JSONObject(json);
        String racial = jsonObject.getString("BundleKey_Racial");
        String quality = jsonObject.getString("BundleKey_Quality");
        String heroCount = jsonObject.getString("BundleKey_HeroCount");

        // The hero count is sent under the key "count", and as a string rather than a number.
        Map<String, Object> para = new HashMap<String, Object>();
        para.put("racial", racial);
        para.put("quality", quality);
        para.put("count", heroCount);
        TalkingDataGA.onEvent("recruit", para);

    } catch (JSONException e) {

        e.printStackTrace();
    }
}
}
