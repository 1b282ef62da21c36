/*
 * Holds the current login token and user id in a lazily created single instance. The constructor
 * seeds the token with a fresh UUID, which LoginSessionCallback replaces on a successful reply.
 * createLoginResult packs a token and user id into a LoginResult, and the static config values are
 * read once, at class load.
 */
package com.landeza.integrate.data;

import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.util.UUIDGenerator;

public class LoginSession {
	public static final String TAG = LoginSession.class.getName();
	private static LoginSession instance;
	private static SDKConfigData config = SdkManager.getInstance().sdkConfig;
	public static String logKey = config.getValue("logKey");
	public static String logUrl = config.getValue("logUrl");
	private static String appId = config.getValue("thirdAppId");
	public static String advChannel = config.getValue("advChannel");
	public static String sdkVersion = config.getValue("sdkVersion");
	String userId;
	String token;
	public LoginSession() {
		token = UUIDGenerator.generatorUUID();
	}

	/**
	 * Created on the first call and reused after that.
	 */
	public static LoginSession getInstance() {
		if (instance == null) {
			instance = new LoginSession();
		}
		return instance;
	}

	public static LoginResult createLoginResult(String token, String userId) {
		LoginResult result = new LoginResult();
		result.setToken(token);
		result.setUserId(userId);
		return result;
	}
}
