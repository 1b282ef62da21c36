/*
 * Runs the SDK start-up handshake with the server as soon as an instance is built: the constructor
 * sends the init request, and a successful reply stores the region flag and third-party list in
 * SDKGamesManager, reports initSuccess and then sends a follow-up request. Both requests share one
 * callback, so the operator field records which request was sent last, and onComplete and onFault
 * branch on it: 11 for init, 48 for the follow-up, whose raw reply goes to the SDKGamesManager
 * handler. Init failures go to the init callback's initFail, and failures are also passed to
 * sdkCallbacks when that is set.
 */
package com.landeza.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.landeza.sdk.bean.PropertiesBean;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.ChannelUtil;
import com.landeza.sdk.utils.DateUtil;
import com.landeza.sdk.utils.DeviceUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.http.NetWorkUtils;
import com.landeza.sdk.utils.string.ResourceUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化游戏配置
 */
public class ConfigManager implements HttpConnectionUtil.HttpConnectionCallback {

	public static final String TAG = ConfigManager.class.getName();
	private PropertiesBean gameBean;
	private Activity context;
	/**
	 * Overwritten by each request method before sending; a reply is interpreted by the value
	 * current when it arrives.
	 */
	private int operator;	// 模块标识

	public ConfigManager(Context context) {
		// The cast requires an Activity; any other Context throws ClassCastException here.
		this.context = (Activity) context;
		this.gameBean = SDKGamesManager.getInstance().getPropertiesBean();
		// The request is sent from the constructor, so creating an instance already starts
		// initialisation.
		initSdk();
	}

	/**
	 * 游戏初始化SDK
	 */
	public void initSdk() {
		operator = 11;
		StringBuffer urlBuffer = new StringBuffer(gameBean.getUrl()).append("user/submitInit");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appKey", gameBean.getAppKey());
		paramMap.put("source", 1);
		paramMap.put("advChannel", gameBean.getAdvChannel());
		String channel = ChannelUtil.getChannel(context, "900008");
		paramMap.put("advSubChannel", channel);
		// 0 means Wi-Fi, 1 anything else.
		paramMap.put("network", NetWorkUtils.isWifiConnect(context) ? 0 : 1);
		paramMap.put("model", Build.MODEL);
		paramMap.put("operatorOs", "android" + Build.VERSION.RELEASE);
		paramMap.put("deviceNo", DeviceUtil.getDeviceId(context));
		paramMap.put("version", DeviceUtil.getVersion(context));
		paramMap.put("sdkVersion", gameBean.getSdkVersion());
		paramMap.put("device", DeviceUtil.getLocalMacAddress(context));
		paramMap.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		StringBuffer md5Buffer = new StringBuffer();
		// The signature joins appId, source, advChannel and appKey with no separators; appId is
		// signed but not sent. For example appId "A", source 1, advChannel "c" and appKey "k" give
		// the MD5 of "A1ck".
		md5Buffer.append(gameBean.getAppId()).append(paramMap.get("source")).append(paramMap.get("advChannel"))
				.append(gameBean.getAppKey());
		paramMap.put("sign", CryptogramUtil.encryptMD5(md5Buffer.toString()));
		HttpConnectionUtil.asyncConnect(urlBuffer.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	/**
	 * 游戏初始化SDK后获取版本信息
	 */
	public void getVersionCode() {
		// Setting 48 before sending makes onComplete hand the reply to the handler as message 48
		// instead of parsing it as an init reply.
		operator = 48;
		StringBuffer urlBuffer = new StringBuffer(gameBean.getUrl()).append("user/arouseTapTap");
		Map<String, Object> paramVersionMap = new HashMap<String, Object>();
		paramVersionMap.put("appKey", gameBean.getAppKey());
		HttpConnectionUtil.asyncConnect(urlBuffer.toString(), paramVersionMap, HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	@Override
	public void onComplete(String res, Object obj) {
		Log.d(TAG, res);
		// A null or empty body is treated like a network failure in the else branch below.
		if (null != res && !res.equals("")) {
			if (operator == 11) {
				try {
					JSONObject jsonObject = new JSONObject(res);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						String isAbroad = jsonObject.getJSONObject("data").getString("isAbroad");
						String thirdArr = jsonObject.getJSONObject("data").getString("thirdArr");
						String[] thirdArrs = new String[0];
						if (thirdArr != null) {
							// A value such as "a,b" becomes the two entries "a" and "b".
							thirdArrs = thirdArr.split(",");
						}
						SDKGamesManager.getInstance().setIsAbroad(isAbroad);
						SDKGamesManager.getInstance().setThirdArr(thirdArrs);
						
						SDKGamesManager.getInstance().getSdkManager().getInitCallBack().initSuccess();
						// The follow-up request is sent only after initSuccess has been reported.
						getVersionCode();
					} else {
						SDKGamesManager.getInstance().getSdkManager().getInitCallBack().initFail();
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing code, data, isAbroad or thirdArr field ends here
					// and counts as a failed init.
					e.printStackTrace();
					SDKGamesManager.getInstance().getSdkManager().getInitCallBack().initFail();
				}
			} else if (operator == 48){
				Message message = new Message();
				message.what = 48;
				message.obj = res;
				SDKGamesManager.getInstance().getmHandler().sendMessage(message);
			} else {
				if (SDKGamesManager.sdkCallbacks != null) {
					SDKGamesManager.sdkCallbacks.onFinished(operator, res);
				}
			}
		} else {
			if (operator == 11) {
				SDKGamesManager.getInstance().getSdkManager().getInitCallBack().initFail();
			}
			if (SDKGamesManager.sdkCallbacks != null) {
				SDKGamesManager.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(context, "error_net_not_connected"));
			}
		}
	}
	
	@Override
	public void onFault() {
		// Called when the request itself fails; init failures notify both the init callback and,
		// if set, sdkCallbacks.
		if (operator == 11) {
			SDKGamesManager.getInstance().getSdkManager().getInitCallBack().initFail();
		}
		if (SDKGamesManager.sdkCallbacks != null) {
			SDKGamesManager.sdkCallbacks.onFault(operator, ResourceUtil.getStringId(context, "error_net_not_connected"));
		}
	}
}
