/*
 * Exposes configuration constants read once from SdkManager's sdkConfig at class initialization,
 * so the config must be loaded before the first access. The singleton itself carries no state.
 * className serves as the log tag in ConfigHttpCallback.
 */
package com.landeza.integrate.data;

import com.landeza.integrate.bean.SDKConfigData;
import com.landeza.integrate.core.SdkManager;

public class SdkConfigHolder {
	private static SdkConfigHolder instance;
	public static final String className = SdkConfigHolder.class.getName();

	private static SDKConfigData config = SdkManager.getInstance().sdkConfig;
	public static final String advChannel = config.getValue("advChannel");
	public static final String logUrl = config.getValue("logUrl");
	public static final String logKey = config.getValue("logKey");
	public static final String logSecret = config.getValue("logSecret");

	private SdkConfigHolder() {
	}

	public static SdkConfigHolder getInstance() {
		if (instance == null) {
			instance = new SdkConfigHolder();
		}
		return instance;
	}
}
