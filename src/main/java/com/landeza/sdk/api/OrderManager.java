/*
 * Sends payment requests to the server: creating an order, confirming a Google purchase and
 * consuming it. Each method stores its operator code (46, 44 or 45), builds a parameter map with
 * an MD5 sign over a fixed sequence of values ending with the app key, and posts asynchronously
 * with this object as callback. Replies are checked for code 200; any other code is reported
 * through sdkCallbacks.onFault, and the reply is then still forwarded, to the SDKGamesManager
 * handler as message 46 for order creation or to sdkCallbacks.onFinished otherwise. Because the
 * operator field is shared, a reply is routed by whichever request was sent last.
 */
package com.landeza.sdk.api;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.landeza.sdk.bean.PropertiesBean;
import com.landeza.sdk.bean.param.PayParamBean;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.ChannelUtil;
import com.landeza.sdk.utils.DateUtil;
import com.landeza.sdk.utils.DeviceUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.encrypt.RSAServiceUtils;
import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.http.NetWorkUtils;
import com.landeza.sdk.utils.string.LogUtil;
import com.landeza.sdk.utils.string.ResourceUtil;
import com.landeza.sdk.utils.string.StringUtil;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值订单管理
 */
public class OrderManager implements HttpConnectionUtil.HttpConnectionCallback {


	public static String TAG = OrderManager.class.getName();

	private Activity context;
	/**
	 * Read by onComplete and onFault to decide where results go.
	 */
	private int operator;	// 模块标识
	private PropertiesBean gameBean;

	public OrderManager(Activity context) {
		this.context = context;
		this.gameBean = SDKGamesManager.getInstance().getPropertiesBean();
	}

	/**
	 * 订单创建接口
	 * 
	 * @param userId
	 *            用户ID
	 * @param bean
	 *            充值信息完整内容信息
	 */
	public void creatPayByOrder(int userId, PayParamBean bean) {
		operator = 46;
		StringBuffer urlBuffer = new StringBuffer(gameBean.getUrl());
		urlBuffer.append("order/create");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("AppKey", gameBean.getAppKey());
		paramMap.put("userId", userId);
		paramMap.put("gameOrderId", bean.getGameOrderId());
		paramMap.put("gameZoneId", bean.getGameZoneId());
		paramMap.put("productId", bean.getProductId());
		paramMap.put("source", 1);	// android取值为1
		paramMap.put("chargingType", "1");
		// advChannel and the channel string must be numeric; parseInt throws NumberFormatException
		// otherwise, before any request is sent.
		paramMap.put("advChannel", Integer.parseInt(gameBean.getAdvChannel()));
		String channel = ChannelUtil.getChannel(context, "5001");
		paramMap.put("advSubChannel", Integer.parseInt(channel));
		paramMap.put("deviceNo", DeviceUtil.getDeviceId(context));
		paramMap.put("device", DeviceUtil.getLocalMacAddress(context));
		paramMap.put("network", NetWorkUtils.isWifiConnect(context) ? 0 : 1);
		paramMap.put("model", Build.MODEL);
		paramMap.put("money",bean.getMoney());
		paramMap.put("operatorOs", "android" + Build.VERSION.RELEASE);
		paramMap.put("roleId", bean.getRoleId());
		paramMap.put("level", bean.getLevel());
		paramMap.put("version", DeviceUtil.getVersion(context));
		paramMap.put("clientDate", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		paramMap.put("exinfo",gameBean.getIsOfficial());
		paramMap.put("cpPrivateInfo",bean.getCpPrivateInfo());
		// The notify address is RSA-encoded first and then URL-encoded so the result can travel as
		// a form value.
		paramMap.put("notifyUrl", URLEncoder.encode(RSAServiceUtils.rsaEncode(bean.getNotifyUrl())));
		paramMap.put("language", bean.getLanguage());
		StringBuffer singBuffer = new StringBuffer();
		// The sign joins userId, productId, gameZoneId, roleId, source 1, chargingType "1",
		// gameOrderId, money and appKey with no separators. For example userId 7, product "p",
		// zone "z", role "r", order "o", money 6 and key "k" sign "7pzr11o6k".
		singBuffer.append(userId).append(bean.getProductId()).append(bean.getGameZoneId()).append(bean.getRoleId()).append(1).append("1")
			.append(bean.getGameOrderId()).append(bean.getMoney()).append(gameBean.getAppKey());
		paramMap.put("sign", CryptogramUtil.encryptMD5(singBuffer.toString()));

		HttpConnectionUtil.asyncConnect(urlBuffer.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	/**
	 * google 充值
	 */
	public void cardPayByGoogle(PayParamBean paramBean){
		operator = 44;
		StringBuffer urlBuffer = new StringBuffer(gameBean.getUrl());
		urlBuffer.append("order/googleCharge");
		Map<String, Object> orderMap = new HashMap<String, Object>();
		orderMap.put("appKey", gameBean.getAppKey());
		orderMap.put("transactionId", paramBean.getTransactionId());
		orderMap.put("gameOrderId", paramBean.getGameOrderId());
		orderMap.put("orderId",paramBean.getGoogleOrderId());// Google
		orderMap.put("purchaseToken", paramBean.getGooglePurchaseToken()); // Google
		orderMap.put("packageName",context.getPackageName());  // Google
		orderMap.put("advChannel", Integer.parseInt(gameBean.getAdvChannel()));
		orderMap.put("deviceNo", DeviceUtil.getDeviceId(context));
		orderMap.put("device", DeviceUtil.getLocalMacAddress(context));
		orderMap.put("network", NetWorkUtils.isWifiConnect(context) ? 0 : 1);
		orderMap.put("model", Build.MODEL);
		orderMap.put("money", paramBean.getMoney());
		orderMap.put("operatorOs", "android" + Build.VERSION.RELEASE);
		orderMap.put("roleId", paramBean.getRoleId());
		orderMap.put("level", paramBean.getLevel());
		orderMap.put("version", DeviceUtil.getVersion(context));
		orderMap.put("clientDate", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		orderMap.put("exinfo", gameBean.getIsOfficial());
		StringBuffer singBuffer = new StringBuffer();
		// Signs appId, the Google order id, the transaction id and appKey in that order; appId
		// itself is not sent.
		singBuffer.append(gameBean.getAppId()).append(paramBean.getGoogleOrderId()).append(paramBean.getTransactionId())
				.append(gameBean.getAppKey());
		orderMap.put("sign", CryptogramUtil.encryptMD5(singBuffer.toString()));
		HttpConnectionUtil.asyncConnect(urlBuffer.toString(), orderMap, HttpConnectionUtil.HttpMethod.POST, null, this);
	}


	/**
	 * google 消耗订单
	 */
	public void googleConsumer(PayParamBean paramBean){
		operator = 45;
		StringBuffer urlBuffer = new StringBuffer(gameBean.getUrl());
		urlBuffer.append("order/googleConsumer");
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("AppKey", gameBean.getAppKey());
		paramsMap.put("productId", paramBean.getProductId());
		paramsMap.put("purchaseToken", paramBean.getGooglePurchaseToken());
		paramsMap.put("packageName",context.getPackageName());
		paramsMap.put("orderId", paramBean.getGoogleOrderId());
		paramsMap.put("source", 1);
		StringBuffer singBuffer = new StringBuffer();
		// Signs appId, source 1, the purchase token and appKey, so appId "A", token "t" and key
		// "k" give the MD5 of "A1tk".
		singBuffer.append(gameBean.getAppId());
		singBuffer.append(1);
		singBuffer.append(paramBean.getGooglePurchaseToken());
		singBuffer.append(gameBean.getAppKey());
		Log.e("md5 ",singBuffer.toString());
		paramsMap.put("sign", CryptogramUtil.encryptMD5(singBuffer.toString()));
		HttpConnectionUtil.asyncConnect(urlBuffer.toString(), paramsMap, HttpConnectionUtil.HttpMethod.POST, null, this);
	}


	@Override
	public void onComplete(String res, Object obj) {
		LogUtil.d(TAG, res);
		// With no callbacks registered the reply is dropped, except the handler message for
		// order creation.
		if (SDKGamesManager.sdkCallbacks != null || operator == 46) {
			try {
				JSONObject jsonObject = new JSONObject(res);
				int code = jsonObject.getInt("code");
				// A non-200 code is reported as a fault with a message chosen from the code, yet
				// the reply is still forwarded below, so one request can produce both onFault and
				// onFinished.
				if (code != 200) {
					if (SDKGamesManager.sdkCallbacks != null){
						SDKGamesManager.sdkCallbacks.onFault(operator,ResourceUtil.getStringId(context,StringUtil.getMsgByCode(code)));
					}
				}
			} catch (JSONException e) {
				// A reply that is not JSON or lacks a code is logged and still forwarded
				// unchanged.
				e.printStackTrace();
			}
			if(operator == 46){
				Message message = new Message();
				message.what = 46;
				message.obj = res;
				SDKGamesManager.getInstance().getmHandler().sendMessage(message);
			} else{
				SDKGamesManager.sdkCallbacks.onFinished(operator, res);
			}
		}
	}

	@Override
	public void onFault() {
		// Only order creation reports payFail to the pay callback; every operator also goes to
		// sdkCallbacks when set.
		if (operator == 46) {
			SDKGamesManager.getInstance().getSdkManager().getPayCallBack().payFail();
		}
		if (SDKGamesManager.sdkCallbacks != null) {
			SDKGamesManager.sdkCallbacks.onFault(operator,ResourceUtil.getStringId(context, "error_net_not_connected"));
		}
	}

}
