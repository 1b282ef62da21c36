/*
 * Posts analytics events for init, login, entering the game, role data and pay. Each upload skips
 * when logOpen is "0", appends its path to logUrl and builds its own fields. postLog then adds
 * shared device fields and an MD5 sign and sends the request asynchronously, only logging the
 * reply. uploadLogin stores the LoginResult that the enter-game, user and pay uploads later read.
 */
package com.landeza.integrate.data;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.core.SdkManager;
import com.landeza.sdk.utils.ChannelUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.DateUtil;
import com.landeza.sdk.utils.DeviceUtil;
import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.http.NetWorkUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LogUploader {
	/**
	 * Every config value is read once, when the class first loads, so SdkManager's sdkConfig must
	 * already be set. Later changes to it are not seen.
	 */
	private static SDKConfigData config = SdkManager.getInstance().sdkConfig;
	/**
	 * appId must be present, since calling toString on the null that getValue returns would fail
	 * class initialization.
	 */
	private static String appId = config.getValue("appId").toString();
	private static String logOpen = config.getValue("logOpen");
	private static String logUrl = config.getValue("logUrl");
	private static String logKey = config.getValue("logKey");
	private static String sdkVersion = config.getValue("sdkVersion");
	private static String advChannel = config.getValue("advChannel");
	private static LoginResult loginResult;
	private static String TAG = LogUploader.class.getName();

	private static void postLog(Context context, String url,
			Map<String, Object> params) {
		// network is 0 on Wi-Fi and 1 otherwise.
		params.put("network", NetWorkUtils.isWifiConnect(context) ? 0 : 1);
		params.put("model", Build.MODEL);
		params.put("operatorOs", "android" + Build.VERSION.RELEASE);
		params.put("deviceNo", DeviceUtil.getDeviceId(context));
		params.put("version", DeviceUtil.getVersion(context));
		params.put("sdkVersion", sdkVersion);
		params.put(
				"device",
				DeviceUtil.getLocalMacAddress(context) + "#"
						+ DeviceUtil.getAndroidId(context));
		params.put(
				"clientTime",
				DateUtil.getTimeStringFormat(new Date(),
						"yyyy-MM-dd HH:mm:ss"));

		// Only appId, source, advChannel and logKey are signed. For example, appId "A", source 1,
		// advChannel "C" and key "K" give the MD5 of "A1CK". The other fields are not covered.
		StringBuffer signString = new StringBuffer();
		signString.append(appId + params.get("source")
				+ params.get("advChannel") + logKey);

		String sign = CryptogramUtil.encryptMD5(signString.toString());

		params.put("sign", sign);
		// The request is sent asynchronously with a null attachment. Both outcomes are only
		// logged, so upload failures never reach the caller.
		HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null,
				new HttpConnectionUtil.HttpConnectionCallback() {

					@Override
					public void onComplete(String response, Object attachment) {
						Log.w(TAG, response);
					}

					@Override
					public void onFault() {
						Log.e(TAG, "onFault...");
					}
				});
	}

	private static String getChannel(Context context) {
		String channel = "";
		// 渠道 900018 的子渠道取自 com.snowfish.channelid 元数据
		if (advChannel.equals("900018")) {
			channel = DeviceUtil.getMetaData(context,
					"com.snowfish.channelid");
		} else {
			// Only this branch falls back to advChannel when no channel is found; the metadata
			// branch returns whatever it reads.
			channel = ChannelUtil.getChannel(context);
			if (channel == null)
				channel = advChannel;
		}
		return channel;
	}

	/**
	 * 上传初始化信息
	 */
	public static void uploadInit(Context context) {
		Log.e(TAG, "upload init ===> " + logOpen);
		// Any logOpen value other than "0" enables uploading; a missing logOpen would throw here.
		if (logOpen.equals("0"))
			return;
		StringBuffer url = new StringBuffer(logUrl);
		// logUrl must end with a separator, because the path is appended directly.
		url.append("api/submitInit");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appKey", logKey);
		params.put("source", 1);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", getChannel(context));
		postLog(context, url.toString(), params);
	}

	public static void uploadLogin(Context context, LoginResult results) {
		Log.e(TAG, "upload login ===> " + logOpen);
		if (logOpen.equals("0"))
			return;
		// The result is kept only when logging is on. The later uploads also return early when it
		// is off, so they read it only after a logged login.
		loginResult = results;
		String userId = results.getUserId();
		StringBuffer url = new StringBuffer(logUrl);
		url.append("api/submitLogin");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appKey", logKey);
		params.put("source", 1);
		params.put("userId", userId);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", getChannel(context));
		postLog(context, url.toString(), params);
	}

	/**
	 * 进入游戏
	 */
	public static void uploadEnterGame(Context context,
			SubmitExtraDataParams submitExtraDataParams) {
		Log.e(TAG, "upload enterGame ===> " + logOpen);
		if (logOpen.equals("0"))
			return;
		String gameZoneId = submitExtraDataParams.getServerId();
		String roleId = submitExtraDataParams.getRoleId();
		String level = submitExtraDataParams.getRoleLevel();
		// loginResult comes from uploadLogin. Calling this before any login upload fails on the
		// null.
		String userId = loginResult.getUserId();
		String roleName = submitExtraDataParams.getRoleName();
		String vipLevel = submitExtraDataParams.getRoleVIPLevel();
		String guildName = submitExtraDataParams.getSociety();
		String thirdGameZoneName = submitExtraDataParams.getServerName();
		StringBuffer url = new StringBuffer(logUrl);
		url.append("api/submitEntergame");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appKey", logKey);
		params.put("source", 1);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", getChannel(context));
		params.put("userId", userId);
		params.put("gameZoneId", gameZoneId);
		params.put("roleId", roleId);
		params.put("roleName", roleName);
		params.put("vipLevel", vipLevel);
		params.put("guildName", guildName);
		params.put("thirdGameZoneName", thirdGameZoneName);
		params.put("level", level);
		// submitType is sent as a String here, while uploadUser puts the raw value.
		params.put("submitType",
				String.valueOf(submitExtraDataParams.getSubmitType()));

		postLog(context, url.toString(), params);
	}

	/**
	 * 提交用户
	 */
	public static void uploadUser(Context context,
			SubmitExtraDataParams submitExtraDataParams) {
		Log.e(TAG, "upload User ===> " + logOpen);
		if (logOpen.equals("0"))
			return;
		String gameZoneId = submitExtraDataParams.getServerId();
		String roleId = submitExtraDataParams.getRoleId();
		String level = submitExtraDataParams.getRoleLevel();
		String userId = loginResult.getUserId();
		String roleName = submitExtraDataParams.getRoleName();
		String vipLevel = submitExtraDataParams.getRoleVIPLevel();
		String guildName = submitExtraDataParams.getSociety();
		String thirdGameZoneName = submitExtraDataParams.getServerName();
		StringBuffer url = new StringBuffer(logUrl);
		url.append("api/submitGameUserInfo");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appKey", logKey);
		params.put("source", 1);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", getChannel(context));
		params.put("userId", userId);
		params.put("roleId", roleId);
		params.put("roleName", roleName);
		params.put("level", level);
		params.put("vipLevel", vipLevel);
		params.put("guildName", guildName);
		// The zone id goes under thirdGameZoneId here, not gameZoneId as in the enter-game upload.
		params.put("thirdGameZoneId", gameZoneId);
		params.put("thirdGameZoneName", thirdGameZoneName);
		params.put("submitType", submitExtraDataParams.getSubmitType());
		params.put("appId", appId);
		postLog(context, url.toString(), params);
	}

	/**
	 * 支付
	 */
	public static void uploadPay(Context context, PayParams payParams) {
		Log.e(TAG, "upload pay ===> " + logOpen);
		if (logOpen.equals("0"))
			return;
		String gameZoneId = payParams.getServerId();
		String roleId = payParams.getRoleId();
		// Concatenating with "" turns the level into a string whatever its type.
		String level = payParams.getRoleLevel() + "";
		String productId = payParams.getProductId();
		String order = payParams.getOrderId();
		String userId = loginResult.getUserId();
		StringBuffer url = new StringBuffer(logUrl);
		// Channel 900018 posts to api/payment, and every other channel posts to
		// client/log/payment.
		if (advChannel.equals("900018")) {
			url.append("api/payment");
		} else {
			url.append("client/log/payment");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// The pay upload sends appId and, unlike the others, no appKey.
		params.put("appId", appId);
		params.put("source", 1);
		params.put("advChannel", advChannel);
		params.put("advSubChannel", getChannel(context));
		params.put("userId", userId);
		params.put("gameOrderId", order);
		params.put("gameZoneId", gameZoneId);
		params.put("roleId", roleId);
		params.put("level", level);
		params.put("productId", productId);
		postLog(context, url.toString(), params);
	}
}
