// Stand-in for the Toutiao AppLog SDK's game event reports: each is recorded in AppLog.calls.
package com.bytedance.applog;

/**
 * Nothing is sent; the real helper reports each event through AppLog.
 */
public class GameReportHelper {

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.record("onEventLogin", method, isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("onEventRegister", method, isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("onEventCreateGameRole", roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("onEventUpdateLevel", level);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.record("onEventPurchase", type, name, id, num, channel, currency, isSuccess, amount);
    }
}
