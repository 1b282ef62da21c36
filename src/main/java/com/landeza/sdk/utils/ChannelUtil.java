/*
 * Resolves the APK's channel string through three tiers. It checks a static in-memory copy first,
 * then the default SharedPreferences (used only when the stored version code matches the installed
 * one), and last scans the APK's zip entries for a name starting with "META-INF/zy_channel". A
 * value read from the APK is saved with the current version code, so an app update forces a
 * rescan. When every tier is empty, the caller's default is returned and not cached.
 */
package com.landeza.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取apk渠道信息
 */

public class ChannelUtil {

    /**
     * Process-wide copy. Once it is non-empty, later calls return it without any lookup.
     */
    private static String mChannel;

    private static final String CHANNEL_KEY = "zy_channel";

    private static final String CHANNEL_VERSION_KEY = "zy_channel_version";

    /**
     * 获取渠道信息
     *
     * @param context        context
     * @param defaultChannel defaultChannel
     * @return getChannel
     */
    public static String getChannel(Context context, String defaultChannel) {

        //优先用内存中
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        //优先用本地保存的相关信息
        mChannel = getChannelBySharedPreferences(context);
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        //最后从apk中读取

        mChannel = getChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(mChannel)) {
            saveChannelBySharedPreferences(context, mChannel);
            return mChannel;
        }
        // The default is not stored, so the next call repeats the whole lookup.
        return defaultChannel;

    }

    /**
     * 从apk中获取渠道信息
     *
     * @param context    context
     * @param channelKey channelKey
     * @return 从apk中获取渠道信息
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        //从apk包中获取
        ApplicationInfo appInfo = context.getApplicationInfo();
        // Path of the installed base APK, opened as a zip file.
        String sourceDir = appInfo.sourceDir;
        //默认放在meta-inf/里， 所以需要再拼接一下
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry entry = enumeration.nextElement();
                String entryName = entry.getName();
                // Takes the first matching entry in zip order and ignores later ones.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
            // Strips the prefix, for example "META-INF/zy_channel_abc" gives "abc". With no
            // matching entry, ret is still "", which getChannel treats as not found.
            return ret.replace(key + "_", "");
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns null, which getChannel also treats as not found.
            return null;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * 保存渠道号以及版本号到sp
     *
     * @param context context
     */
    private static void saveChannelBySharedPreferences(Context context, String channel) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(CHANNEL_KEY, channel);
        edit.putInt(CHANNEL_VERSION_KEY, getVersionCode(context));
        // commit writes synchronously, so the saved value is on disk before getChannel returns.
        edit.commit();
    }

    /**
     * 从sp中获取渠道信息
     */
    private static String getChannelBySharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        //获取不到版本直接返回null，继续向下寻找
        if (versionCode == -1) {
            // -1 is the failure value from getVersionCode.
            return null;
        }
        //找不到版本也直接返回null
        int saveVersionCode = sp.getInt(CHANNEL_VERSION_KEY, -1);
        if (saveVersionCode == -1) {
            return null;
        }

        //找到的版本与当前的不一致也返回null
        if (versionCode != saveVersionCode) {
            return null;
        }

        //通过了前面的层层检验，可以放心用mChannel了
        return sp.getString(CHANNEL_KEY, null);
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // Uses the int versionCode field.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returned only when the package lookup fails.
        return -1;
    }


    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Empty string when the package lookup fails.
        return "";
    }

    public static String getChannel(Context ctx) {
        // Passes null as the default, so an unresolved channel comes back as null.
        return getChannel(ctx, null);
    }


}
