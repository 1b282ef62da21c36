// Stand-in for the TapTap forum SDK: openTapTapForum logs and records the config and tells the
// listener the forum appeared.
package com.taptap.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TapTapSdk {
    /** 收到的调用，每条一行：方法名和参数 */
    public static final List<String> calls = new ArrayList<String>();
    private static TapTapSdkListener listener;

    public interface TapTapSdkListener {
        void onForumAppear();

        void onForumDisappear();
    }

    public static class Config {
        public String appid;
        public int orientation;
        public String uri;
        public Locale locale;
        public String site;
    }

    public static void setListener(TapTapSdkListener l) {
        listener = l;
    }

    public static void openTapTapForum(Activity activity, Config config) {
        String line = TextUtils.join(" ", new Object[]{"openTapTapForum", config.appid, config.orientation,
                config.uri, config.locale, config.site});
        calls.add(line);
        Log.d("TapTapSdk", line);
        // The listener hears onForumAppear at once and never onForumDisappear, as no forum opens;
        // the real SDK reports both around its forum.
        if (listener != null) {
            listener.onForumAppear();
        }
    }
}
