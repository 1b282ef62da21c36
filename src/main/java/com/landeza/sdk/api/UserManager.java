/*
 * Builds and sends the SDK's account requests as asynchronous HTTP calls, and routes each reply
 * back to the game. The requests cover login of several kinds, registration, password recovery and
 * reset, zone binding, role info, SMS codes and logout. Each public request method first stores a
 * numeric code in the shared operator field. It then builds a parameter map, either directly or
 * through UserFormBean or BindZoneFormBean, usually adds an MD5 sign over a fixed concatenation of
 * values, and hands the map to HttpConnectionUtil with this object as the callback. onComplete and
 * onFault read operator to pick a handler: code 14 goes to the bind-zone callback, 29 to the
 * switch-account or logout path, and every other code to SDKGamesManager.sdkCallbacks. Requests
 * that need a user id read it from userBean, so setUserBean must be called before them.
 */
package com.landeza.sdk.api;

import android.app.Activity;
import android.os.Build;

import com.landeza.sdk.bean.PropertiesBean;
import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.bean.param.BindZoneFormBean;
import com.landeza.sdk.bean.param.UserFormBean;
import com.landeza.sdk.manager.FacebookManager;
import com.landeza.sdk.manager.GoogleManager;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.ChannelUtil;
import com.landeza.sdk.utils.DeviceUtil;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.http.HttpConnectionUtil;
import com.landeza.sdk.utils.http.NetWorkUtils;
import com.landeza.sdk.utils.string.LogUtil;
import com.landeza.sdk.utils.string.ResourceUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户相关接口请求
 */
public class UserManager implements HttpConnectionUtil.HttpConnectionCallback {
	public static final String TAG = UserManager.class.getName();
	/**
	 * Activity used for the network state, device id, MAC address, channel and version lookups,
	 * and for resolving the error string id in onFault.
	 */
	private Activity context;
	/**
	 * Game properties read once in the constructor; every request takes its base URL, appKey,
	 * appId, channels and SDK version from here.
	 */
	private PropertiesBean mGameBean;
	/**
	 * Current user, set only through setUserBean; bindZone, submitGameUserInfo and
	 * getVerificationCode read its user id without a null check.
	 */
	private UserInfoBean userBean;

	/**
	 * Code of the most recent request, -1 until one is sent. Every request passes a null
	 * attachment, so this field is the only thing the callbacks use to tell requests apart, and a
	 * reply is handled under whatever code was set last.
	 */
	private int operator = -1;// 操作类型

	public UserManager(Activity context) {
		this.context = context;
		// A null properties bean here would only show up as a NullPointerException in the first
		// request method called.
		this.mGameBean = SDKGamesManager.getInstance().getPropertiesBean();
	}

	/**
	 * 用户登录
	 * @param name
	 * @param pass
	 * @param accountType
	 */
	public void login(String name, String pass, int accountType) {
		// Code 1 sends the reply to sdkCallbacks as a login result.
		this.operator = 1;

		// The base URL is joined to the path with no separator, so it must already end with a
		// slash for the path to land correctly.
		StringBuffer uriBuffer = new StringBuffer(mGameBean.getUrl());
		uriBuffer.append("user/login");
		// Operator 1, no third-party id or email, userType 1 and no extra info; the sub-channel
		// must be a decimal integer string, or parseInt throws NumberFormatException before
		// anything is sent.
		UserFormBean userFormBean = buildUserForm(1,
				name, pass, "", "", 1, accountType,
				Integer.parseInt(mGameBean.getSubChannel()),null);
		// The form bean produces the parameter map and is given appId; the reply arrives later
		// through onComplete or onFault of this object.
		HttpConnectionUtil.asyncConnect(uriBuffer.toString(), userFormBean.getParamMaps(mGameBean.getAppId()), HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	/**
	 * 第三方用户登陆
	 * @param name
	 * @param pass
	 * @param operator
	 * @param thirdPartyId
	 * @param email
	 */
	public void thirdLogin(String name, String pass, int operator, String thirdPartyId, String email,
			int channel, String nickName) {

		// The caller's operator is both the reply code and the accountType sent below, so one
		// value identifies the request and the account kind.
		this.operator = operator;
		StringBuffer urlBuffer = new StringBuffer(mGameBean.getUrl());
		urlBuffer.append("user/thirdPlatformLogin");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("operator", this.operator);
		paramMap.put("userName", name);
		paramMap.put("password", pass);
		paramMap.put("appKey", mGameBean.getAppKey());
		paramMap.put("source", 1);
		paramMap.put("thirdPartyId", thirdPartyId);
		paramMap.put("nickName", nickName);
		paramMap.put("email", email);
		paramMap.put("userType", 1);
		paramMap.put("accountType", operator);
		paramMap.put("userChannel", channel);
		// The fixed string is sent as advChannel here, whereas verifyAndLogin and logOut send the
		// configured advChannel; the same string is the fallback handed to ChannelUtil for the
		// sub-channel.
		paramMap.put("advChannel", "900008");
		paramMap.put("advSubChannel", ChannelUtil.getChannel(this.context, "900008"));
		// 0:wifi 1:移动网络
		paramMap.put("network", NetWorkUtils.isWifiConnect(this.context) ? 0 : 1);
		paramMap.put("model", Build.MODEL);
		paramMap.put("operatorOs", "android" + Build.VERSION.RELEASE);
		paramMap.put("deviceNo", DeviceUtil.getDeviceId(this.context));
		paramMap.put("device", DeviceUtil.getLocalMacAddress(this.context));
		StringBuffer tsbf = new StringBuffer();
		tsbf.append(1).append(email)
		.append(1).append(channel)
		.append(mGameBean.getAppKey())
		.append(mGameBean.getAppId());
		paramMap.put("sign", CryptogramUtil.encryptMD5(tsbf.toString()));
		HttpConnectionUtil.asyncConnect(urlBuffer.toString(), paramMap,
				HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	/**
	 * 开始注册（type=2：极速注册，其它：普通注册）
	 */
	public void register(int type, String name, String pass, int accountType, 
			String mobile,	String email, String exinfo) {
		// The register type itself becomes the reply code, so a fast registration reports under 2
		// and a normal one under whatever type the caller passed.
		this.operator = type;// 注册
		int userType;
		StringBuffer url = new StringBuffer(mGameBean.getUrl());
		// Both branches post to the same path; only userType differs, 0 for type 2 and 1 for every
		// other type.
		if (type == 2) {
			// 快速注册
			url.append("user/register");
			userType = 0;

		} else {
			// 普通注册 (邮箱注册)
			url.append("user/register");
			userType = 1;// 本身用户

		}
		// A null exinfo becomes an empty string inside buildUserForm.
		UserFormBean userFormBean = buildUserForm(type, name, pass, "", email, userType,accountType,
				Integer.parseInt(mGameBean.getSubChannel()), exinfo);
		HttpConnectionUtil.asyncConnect(url.toString(), userFormBean.getParamMaps(mGameBean.getAppId()), HttpConnectionUtil.HttpMethod.POST, null, this);
	}

	/**
	 * 手机验证登陆(注册功能)
	 * {
					appKey:'<APP_KEY>',
					operator:35,
					phone:'',
					verifyNum:'',
					source:1,
					thirdPartyId:'',
					email:'',
					userType:1,
					accountType:2,
					userChannel:2,
					advChannel:'',
					advSubChannel:'',
					network:1,
					model:'',
					operatorOs:'',
					deviceNo:'',
					device:'',
					exInfo:'',
					sign:'xxxxxxxxxx'
				}
	 * sign字符串拼接节点 
	 * phone+verifyNum+appKey+appId;
	 * @param phone
	 * @param verifyNum
	 */
	public void verifyAndLogin(String phone,String verifyNum) {
		// Code 35 sends the reply to sdkCallbacks.onFinished.
		this.operator = 35;
		StringBuffer url = new StringBuffer(mGameBean.getUrl());

		url.append("user/verifyPhoneLogin");

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("operator", this.operator);
		paramMap.put("appKey", mGameBean.getAppKey());
		paramMap.put("phone", phone);
		paramMap.put("verifyNum", verifyNum);
		paramMap.put("source", 1);
		
		// Phone-code login carries no third-party id or email, and accountType and userChannel are
		// fixed at 2.
		paramMap.put("thirdPartyId", "");
		paramMap.put("email", "");
		paramMap.put("userType", 1);
		
		paramMap.put("accountType", 2);
		paramMap.put("userChannel", 2);
		paramMap.put("advChannel", mGameBean.getAdvChannel());
		paramMap.put("advSubChannel", ChannelUtil.getChannel(this.context, "900008"));
		
		// 0:wifi 1:移动网络
		paramMap.put("network", NetWorkUtils.isWifiConnect(this.context) ? 0 : 1);
		paramMap.put("model", Build.MODEL);
		paramMap.put("operatorOs", "android" + Build.VERSION.RELEASE);
		paramMap.put("deviceNo", DeviceUtil.getDeviceId(this.context));
		paramMap.put("device", DeviceUtil.getLocalMacAddress(this.context));
		
		paramMap.put("exInfo", "");
		// Sign input is phone + verifyNum + appKey + appId; e.g. phone "5551234" and code "0420"
		// give "55512340420" followed by appKey and appId.
		StringBuffer tsbf = new StringBuffer();
		tsbf.append(phone)
		.append(verifyNum)
		.append(mGameBean.getAppKey())
		.append(mGameBean.getAppId());
		paramMap.put("sign", CryptogramUtil.encryptMD5(tsbf.toString()));
		HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST, null, this);
	}
	
	/**
	 * 忘记密码找回
	 * user/forgetPwd?appKey=xx&userName=xx&sign=xxx
	 * @param name
	 */
	public void forgetPwd(String name) {
		this.operator = 44;// 找回密码
		StringBuffer url = new StringBuffer(mGameBean.getUrl());

		// The request is a GET, so the same values are also written into the query string below;
		// the map holds the raw name, while the URL holds it URL-encoded.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appKey", mGameBean.getAppKey());
		paramMap.put("userName", name);
		//拼接name+appKey+appId
		StringBuffer tsbff = new StringBuffer();
		tsbff.append(name)
		.append(mGameBean.getAppKey())
		.append(mGameBean.getAppId());
		paramMap.put("sign", CryptogramUtil.encryptMD5(tsbff.toString()));
		// The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into "+", so a name "a b" is sent as "a+b".
		url.append("user/forgetPwd")
				.append("?appKey=")
				.append(mGameBean.getAppKey())
				.append("&userName=").append(URLEncoder.encode(name)).append("&sign=")
				.append(CryptogramUtil.encryptMD5(tsbff.toString()));
		HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.GET, null, this);
	}
	
	/**
	 * 重新设置密码
	 * sign password+userId+appKey+appId
	 * */
	public void resetPass(String newPassWord, String vCode, int userId,String retouMd5) {
		// Code 32 sends the reply to sdkCallbacks.
		this.operator = 32;
		StringBuffer url = new StringBuffer(mGameBean.getUrl());
		url.append("user/resetPassword");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appKey", mGameBean.getAppKey());

		paramMap.put("verifyCode", vCode);
		paramMap.put("password", newPassWord);
		paramMap.put("userId", userId);
		paramMap.put("key", retouMd5);
		
		// Only the password, userId, appKey and appId are signed, not verifyCode or key; e.g.
		// password "pw" and userId 42 give "pw42" followed by appKey and appId.
		StringBuffer tsbf = new StringBuffer();
		tsbf.append(newPassWord)
		.append(userId)
		.append(mGameBean.getAppKey())
		.append(mGameBean.getAppId());
		paramMap.put("sign", CryptogramUtil.encryptMD5(tsbf.toString()));
		HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST, null, this);
	}
	
	/**
	 * 绑定游戏区服
	 * */
	public void bindZone(String zoneId,String roleid,String roleLevel) {

		// Under code 14, both success and failure go to the bind-zone callback held by the SDK
		// manager.
		this.operator = 14;
		StringBuffer uriBuffer = new StringBuffer(mGameBean.getUrl());
		uriBuffer.append("user/bindZone");
	
		BindZoneFormBean bindZoneBean = new BindZoneFormBean();
		bindZoneBean.setAppKey(mGameBean.getAppKey());
		// setUserBean must have been called first, since userBean is dereferenced directly.
		bindZoneBean.setUserId(userBean.getUserId());
		bindZoneBean.setGameZoneId(zoneId);
		bindZoneBean.setSource(1);
		// 0:wifi 1:移动网络
		bindZoneBean.setNetwork(NetWorkUtils.isWifiConnect(this.context) ? 0 : 1);
		bindZoneBean.setModel(Build.MODEL);
		bindZoneBean.setOperatorOs("android" + Build.VERSION.RELEASE);
		bindZoneBean.setDeviceNo(DeviceUtil.getDeviceId(this.context));
		bindZoneBean.setRoleId(roleid);
		bindZoneBean.setLevel(roleLevel);
		bindZoneBean.setVersion(DeviceUtil.getVersion(this.context));
		// The sub-channel must parse as an integer, otherwise NumberFormatException is thrown
		// before sending.
		bindZoneBean.setChannelID(Integer.parseInt(mGameBean.getSubChannel()));
		bindZoneBean.setSdkVersion(mGameBean.getSdkVersion());
		HttpConnectionUtil.asyncConnect(uriBuffer.toString(), bindZoneBean.getParamMaps(mGameBean.getAppId()),
				HttpConnectionUtil.HttpMethod.POST, null, this);
	}
	
	/**
	 * 提交用户信息，修改角色信息
	 * user/submitGameUserInfo
	 {
			appKey:'<APP_KEY>',
			userId:'',
			advChannel:'',
			roleId:'',
			roleName:'',
			roleBalance:'',
			level:'',
			vipLevel:'',
			gameZoneId:'',
			gameZoneName:'',
			guildName:'',
			submitType:1,
			sign:'xxxxxxxxxx'
		}
	 sign字符串拼接节点    userId+appId+gameZoneId+appKey 
	 */
	public void submitGameUserInfo(String roleid, String roleName, String roleBlance, String level, String vipLevel, String gameZoneId, String gameZoneName, String guildName,  int submitType) {
		// This shares code 14 with bindZone, so the reply also reaches the bind-zone callback's
		// bindSuccess or bindFail.
		this.operator = 14;
		StringBuffer url = new StringBuffer(mGameBean .getUrl());
		url.append("user/submitGameUserInfo");

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appKey", mGameBean.getAppKey());
		paramMap.put("userId", userBean.getUserId());
		paramMap.put("advChannel", mGameBean.getAdvChannel());
		paramMap.put("roleId", roleid);
		paramMap.put("roleName", roleName);
		paramMap.put("roleBalance",roleBlance);
		paramMap.put("level", level);
		paramMap.put("vipLevel", vipLevel);
		paramMap.put("gameZoneId", gameZoneId);
		paramMap.put("gameZoneName", gameZoneName);
		paramMap.put("guildName", guildName);
		paramMap.put("submitType",submitType);
		// Unlike most requests here, appKey comes last; e.g. userId 42 and zone "s1" give "42" +
		// appId + "s1" + appKey.
		StringBuffer tsbf = new StringBuffer();
		//sign userId+appId+gameZoneId+appKey 
		tsbf.append(userBean.getUserId())
		.append(mGameBean.getAppId())
		.append(gameZoneId)
		.append(mGameBean.getAppKey());
		paramMap.put("sign", CryptogramUtil.encryptMD5(tsbf.toString()));
		HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST, null, this);
	}
	/**
	 * 绑定手机 获取验证码
	 */
	public void getVerificationCode(String phone) {
		// Code 34 is shared with getPhoneVerificationCode, so sdkCallbacks receives both SMS
		// replies under the same code.
		this.operator = 34;
		StringBuffer url = new StringBuffer(mGameBean
				.getUrl());

		url.append("user/sendSMS");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appKey", mGameBean.getAppKey());
		paramMap.put("userId", userBean.getUserId());
		paramMap.put("deviceNo", DeviceUtil.getDeviceId(context));
		paramMap.put("advChannel", mGameBean.getAdvChannel());
		paramMap.put("phone", phone);

		StringBuffer tsbf = new StringBuffer();
		// Sign input is phone + userId + appKey + appId.
		tsbf.append(phone)
		.append(userBean.getUserId())
		.append(mGameBean.getAppKey())
		.append(mGameBean.getAppId());
		paramMap.put("sign", CryptogramUtil.encryptMD5(tsbf.toString()));
		HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST, null, this);
		
		
	}

	/**
	 * 获取手机号码验证码
	 * user/getRegisterVerifyNum
	 */
	public void getPhoneVerificationCode(String phone){
		this.operator = 34;

		StringBuffer url = new StringBuffer(mGameBean.getUrl());

		url.append("user/getRegisterVerifyNum");
		LogUtil.d(TAG,url.toString());
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("phone", phone);
		paramMap.put("appKey", mGameBean.getAppKey());
		// Sign input is phone + appKey + appId; no user id is involved, so this request works
		// before setUserBean.
		StringBuffer tsbf = new StringBuffer();
		tsbf.append(phone)
		.append(mGameBean.getAppKey())
		.append(mGameBean.getAppId());
		paramMap.put("sign", CryptogramUtil.encryptMD5(tsbf.toString()));
		HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST, null, this);
	}
	
	/**
	 * 登出操作
	 * @param userId			用户id
	 * @param onlinetime		在线时长
	 * @param accountType		账号类型
	 * @param thirdPartyId		第三方id
	 * @param userType			用户类型
	 * @param userChannel		账号登录渠道
	 */
	public void logOut(int userId, String onlinetime, int accountType, String thirdPartyId, int userType,
			int userChannel) {
		this.operator = 29;// 账号注销操作

		// The reply is not passed to sdkCallbacks; onComplete and onFault branch on whether an
		// account switch is in progress.
		StringBuffer url = new StringBuffer(mGameBean.getUrl());
		url.append("user/loginOut");
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("appKey", mGameBean.getAppKey());
		paramMap.put("userId", userId);
		paramMap.put("thirdPartyId", thirdPartyId);
		paramMap.put("userType", userType);
		paramMap.put("accountType", accountType);
		paramMap.put("userChannel", userChannel);
		paramMap.put("advChannel", mGameBean.getAdvChannel());
		paramMap.put("source", 1);
		// 0:wifi 1:移动网络
		paramMap.put("network", NetWorkUtils.isWifiConnect(this.context) ? 0 : 1);
		paramMap.put("model", Build.MODEL);
		paramMap.put("operatorOs", "android" + Build.VERSION.RELEASE);
		paramMap.put("deviceNo", DeviceUtil.getDeviceId(this.context));
		paramMap.put("device", DeviceUtil.getLocalMacAddress(this.context));
		paramMap.put("onlineTime", onlinetime);
		// onlineTime and the other fields are not signed; the sign covers userId + appKey + appId,
		// e.g. userId 42 gives "42" + appKey + appId.
		StringBuffer tsbf =new StringBuffer();
		tsbf.append(userId)
		.append(mGameBean.getAppKey())
		.append(mGameBean.getAppId());
		paramMap.put("sign", CryptogramUtil.encryptMD5(tsbf.toString()));
		HttpConnectionUtil.asyncConnect(url.toString(), paramMap, HttpConnectionUtil.HttpMethod.POST, null, this);

	}
	// 构建用户消息体
	private UserFormBean buildUserForm(int type, String name, String pass, String thirdPartyId, String email, int userType,
			int accountType, int userChannel,String exinfo) {
		// Fills the fields shared by login and registration; the network, device and version
		// values are read fresh on every call.
		UserFormBean userFormBean = new UserFormBean();
		userFormBean.setOperator(type);
		userFormBean.setAppKey(mGameBean.getAppKey());
		userFormBean.setUserName(name);
		userFormBean.setPassword(pass);
		userFormBean.setSource(1);// 1:android app
		// 第三方用户标识
		userFormBean.setThirdPartyId(thirdPartyId);
		userFormBean.setEmail(email);
		userFormBean.setUserType(userType);
		userFormBean.setAccountType(accountType);
		userFormBean.setUserChannel(userChannel);
		// Both the ChannelUtil result and the configured advChannel must be decimal integer
		// strings; otherwise parseInt throws and no request is made.
		userFormBean.setAdvSubChannel(Integer.parseInt(ChannelUtil.getChannel(this.context, "900008")));
		userFormBean.setAdvChannel(Integer.parseInt(mGameBean.getAdvChannel()));

		// 0:wifi 1:移动网络
		userFormBean.setNetwork(NetWorkUtils.isWifiConnect(this.context) ? 0 : 1);
		userFormBean.setModel(Build.MODEL);
		userFormBean.setOperatorOs("android" + Build.VERSION.RELEASE);
		userFormBean.setDeviceNo(DeviceUtil.getDeviceId(this.context));
		userFormBean.setDevice(DeviceUtil.getLocalMacAddress(this.context));
		userFormBean.setExInfo(exinfo==null?"":exinfo);
		userFormBean.setVersion(DeviceUtil.getVersion(this.context));
		userFormBean.setSdkVersion(mGameBean.getSdkVersion());

		return userFormBean;
	}
	/**
	 * The raw result is logged and, for codes other than 14 and 29, handed on unparsed together
	 * with the code.
	 */
	@Override
	public void onComplete(String result, Object attachment) {
		LogUtil.d(TAG, result);
		if (operator == 14) {
			// 绑定通知类型	
			LogUtil.d(TAG, "response bindzone==="+result);
			// The reply body is not examined, so any completed bind or role-info request is
			// reported as success.
			SDKGamesManager.getInstance().getSdkManager().getBindZoneCallBack().bindSuccess();
		} else if (operator == 29) {
			LogUtil.d(TAG, "login out ==="+result);
			// During an account switch the game is told to switch and the Google and Facebook
			// sessions are ended; otherwise the game is asked to close and the whole SDK is
			// destroyed.
			if(SDKGamesManager.getInstance().isSwitchAccount()){
				SDKGamesManager.getInstance().getSdkManager().getSwitchCallback().onSwitchAccount();
				//注销登录谷歌账号
				GoogleManager.getInstance().logoutWithGoogle();
				//注销facebook登录
				FacebookManager.getInstance().logoutFacebook();
			}else{
				SDKGamesManager.getInstance().getSdkManager().getLogoutCallBack().closePrograme();
				ZGamesSDKApi.destroySDK();
			}
		}else {
			// When no callbacks are registered, the reply is dropped.
			if (SDKGamesManager.sdkCallbacks != null) {
				SDKGamesManager.sdkCallbacks.onFinished(operator, result);
			}
	}
	}

	/**
	 * Mirrors onComplete with two differences: a failed logout during a switch leaves the Google
	 * and Facebook sessions alone, and other codes always get the string id for
	 * error_net_not_connected, whatever the cause of the failure.
	 */
	@Override
	public void onFault() {
		if (operator == 14) {
			// 绑定通知类型
			LogUtil.d(TAG, "response bindzone fault===");	
			SDKGamesManager.getInstance().getSdkManager().getBindZoneCallBack().bindFail();
		} else if (operator == 29) {
			LogUtil.d(TAG, "login out fault  ===");
			if(SDKGamesManager.getInstance().isSwitchAccount()){
				SDKGamesManager.getInstance().getSdkManager().getSwitchCallback().onSwitchAccount();
			}else{
				SDKGamesManager.getInstance().getSdkManager().getLogoutCallBack().closePrograme();
				ZGamesSDKApi.destroySDK();
			}
		}else {
		 if (SDKGamesManager.sdkCallbacks != null) {
			SDKGamesManager.sdkCallbacks.onFault(operator,
					ResourceUtil.getStringId(this.context, "error_net_not_connected"));
		 }
		}
	
	}

	public UserInfoBean getUserBean() {
		return userBean;
	}

	/**
	 * Must be given the current user before bindZone, submitGameUserInfo or getVerificationCode is
	 * called.
	 */
	public void setUserBean(UserInfoBean userBean) {
		this.userBean = userBean;
	}

}
