/*
 * Static device and package lookups through a Context: Android ID, Wi-Fi MAC, version name and
 * manifest meta-data. Lookups on the app's own package catch NameNotFoundException and fall back
 * to an empty string or null.
 */
package com.landeza.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * 设备号（取androidId），不会返回null
     */
    public static String getDeviceId(Context context) {
        String id = getAndroidId(context);
        return id == null ? "" : id;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * 应用版本名称（versionName）
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Version name is an empty string, not null, when the package lookup fails.
            return "";
        }
    }

    /**
     * 读取AndroidManifest中application下的meta-data，没有时返回null
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Values go through toString, so numeric or boolean meta-data come back as text, e.g.
            // 123 gives "123". A missing Bundle or key gives null.
            return metaData == null || metaData.get(key) == null ? null : metaData.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
