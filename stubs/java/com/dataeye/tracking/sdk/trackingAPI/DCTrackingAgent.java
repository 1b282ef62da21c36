// Stand-in for the DataEye tracking SDK: logs and records each call (also DCTrackingPoint's) in calls.
package com.dataeye.tracking.sdk.trackingAPI;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DCTrackingAgent {
    /** 收到的调用，每条一行：方法名和参数 */
    public static final List<String> calls = new ArrayList<String>();

    static void record(Object... call) {
        String line = TextUtils.join(" ", call);
        calls.add(line);
        Log.d("DataEye", line);
    }

    public static void initWithAppIdAndChannelId(Context context, String appId, String channelId) {
        record("initWithAppIdAndChannelId", appId, channelId);
    }
}
