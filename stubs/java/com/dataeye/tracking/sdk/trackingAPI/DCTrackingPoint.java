// Stand-in for the DataEye tracking SDK's event points: each is recorded in DCTrackingAgent.calls.
package com.dataeye.tracking.sdk.trackingAPI;

public class DCTrackingPoint {

    public static void login(String accountId) {
        DCTrackingAgent.record("login", accountId);
    }

    public static void createAccount(String accountId) {
        DCTrackingAgent.record("createAccount", accountId);
    }

    public static void paymentSuccess(String accountId, String orderId, double amount, String currency,
                                      String payType) {
        DCTrackingAgent.record("paymentSuccess", accountId, orderId, amount, currency, payType);
    }
}
