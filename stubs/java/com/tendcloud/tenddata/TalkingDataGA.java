// Stand-in for the TalkingData game analytics SDK: logs and records each call (also TDGAAccount's,
// TDGAItem's and TDGAMission's) in calls.
package com.tendcloud.tenddata;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataGA {
    /** 收到的调用，每条一行：方法名和参数 */
    public static final List<String> calls = new ArrayList<String>();

    static void record(Object... call) {
        String line = TextUtils.join(" ", call);
        calls.add(line);
        Log.d("TalkingDataGA", line);
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        record("onEvent", eventId, params);
    }
}
