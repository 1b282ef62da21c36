// Stand-in for the anti-addiction SDK's payment-limit callback.
package com.antiaddiction.sdk.manager;

public interface AntiPayCallBack {

    void antiSuccess();

    void antiFail();
}
