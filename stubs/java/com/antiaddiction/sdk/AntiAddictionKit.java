// Stand-in for the anti-addiction SDK's AntiAddictionKit: logout is only recorded (see AuthManager.calls).
package com.antiaddiction.sdk;

import com.antiaddiction.sdk.manager.AuthManager;

public class AntiAddictionKit {

    public static void logout() {
        AuthManager.record("logout");
    }
}
