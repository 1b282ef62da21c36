/*
 * Calls PayManager's two requests directly, getPayWays and payByWXWapMode, and collects what each
 * posts to a Handler on the main looper as what, arg1 and any String obj. User id 7 is placed in
 * SdkManager's loginResult first, because the payway sign is built from it.
 */
package com.landeza.integrate.helper;

import static com.landeza.integrate.ZYSDKTest.cfg;
import static com.landeza.integrate.ZYSDKTest.md5;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.core.SdkManager;
import com.zy.stub.StubServer;
import com.zy.test.Host;
import com.zy.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    @Test
    public void paywayAndWapOrdersReachTheHandler() throws Exception {
        Host.start();
        Activity a = Host.launch(TestActivity.class, null);
        Host.settle();
        LoginResult r = new LoginResult();
        r.setUserId("7");
        SdkManager.getInstance().loginResult = r;
        final List<String> got = new ArrayList<String>();
        Handler h = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message m) { got.add(m.what + " " + m.arg1 + " " + (m.obj instanceof String ? m.obj : "")); }
        };
        PayParams p = new PayParams();
        p.setOrderId("L9");
        PayManager.getInstance().getPayWays(h, p);
        Host.settle();
        PayManager.getInstance().payByWXWapMode(a, p, "6008", h);
        Host.settle();
        // Worked result: the payway answer arrives as what 0 and arg1 1 with no string. The wap
        // order arrives as what 0 and arg1 6008, the code passed in, with the pay page url whose
        // transactionId is the order id L9.
        assertEquals("[0 1 , 0 6008 http://127.0.0.1:18080/order/payPage?transactionId=L9]", got.toString());
        // The payway sign hashes the user id, then logKey, then logSecret; api/wapPayOrder hashes
        // the order id L9 in its place.
        assertEquals(md5("7" + cfg("logKey") + cfg("logSecret")), StubServer.last("api/payway").get("sign"));
        assertEquals(md5("L9" + cfg("logKey") + cfg("logSecret")), StubServer.last("api/wapPayOrder").get("sign"));
    }
}
