/*
 * Thin wrappers over android.util.Log; the one-argument forms write debug and error lines under
 * the fixed tag ZGamesSDK.
 */
package com.landeza.sdk.utils.string;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "ZGamesSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
