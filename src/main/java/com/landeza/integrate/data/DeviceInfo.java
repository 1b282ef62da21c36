/*
 * Snapshots the device model, OS string and identifiers once, at construction. The no-arg form
 * reads SdkManager's activity, so that activity must be set first.
 */
package com.landeza.integrate.data;

import android.content.Context;
import android.os.Build;

import com.landeza.integrate.core.SdkManager;
import com.landeza.sdk.utils.DeviceUtil;

public final class DeviceInfo {
	private Context context;
	public String model;
	public String osVersion;
	public String deviceId;
	public String macAddress;
	public String androidId;

	public DeviceInfo(Context context) {
		this.context = context;
		this.model = Build.MODEL;
		this.osVersion = ("android" + Build.VERSION.RELEASE);
		this.deviceId = DeviceUtil.getDeviceId(this.context);
		this.macAddress = DeviceUtil.getLocalMacAddress(this.context);
		this.androidId = DeviceUtil.getAndroidId(this.context);
	}

	public DeviceInfo() {
		this(SdkManager.getInstance().activity);
	}
}
