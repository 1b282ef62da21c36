// Stand-in for the anti-addiction SDK's AuthManager: it logs and records what it gets and lets
// every payment through.
package com.antiaddiction.sdk.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AuthManager {
    /** 收到的调用，每条一行：方法名和参数 */
    public static final List<String> calls = new ArrayList<String>();
    private static AuthManager instance;

    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public static void record(Object... call) {
        String line = TextUtils.join(" ", call);
        calls.add(line);
        Log.d("AntiAddiction", line);
    }

    public void onResume() {
        record("onResume");
    }

    public void onStop() {
        record("onStop");
    }

    /**
     * The real AuthManager checks the amount against the user's payment limit and may call
     * antiFail; here only antiSuccess ever comes.
     */
    public void payLimitState(int amountInFen, AntiPayCallBack callBack) {
        record("payLimitState", amountInFen);
        callBack.antiSuccess();
    }

    public void checkVerifyStatus(Activity activity, String userId, String appKey) {
        record("checkVerifyStatus", userId, appKey);
    }
}
