// Stand-in for the Toutiao AppLog SDK: logs and records each call (also GameReportHelper's) in calls.
package com.bytedance.applog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    /** 收到的调用，每条一行：方法名和参数 */
    public static final List<String> calls = new ArrayList<String>();

    static void record(Object... call) {
        String line = TextUtils.join(" ", call);
        calls.add(line);
        Log.d("AppLog", line);
    }

    public static void setEnableLog(boolean enable) {
        record("setEnableLog", enable);
    }

    /**
     * Only records; the real AppLog.init starts the SDK and its event reporting.
     */
    public static void init(Context context, InitConfig config) {
        record("init", config.aid, config.channel, config.uriConfig, config.enablePlay);
    }
}
