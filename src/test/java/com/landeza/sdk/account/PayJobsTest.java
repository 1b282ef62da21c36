/*
 * Tests the pay button after a guest login. login clears the AppLog and DCTrackingAgent call
 * records and logs in. pay and answerPage look only at events added by their own step. Each test
 * changes StubServer's reply to choose a path: the payment page, Google billing through IabHelper,
 * or an external pay app. It checks the order/create form and sign, and that client/log/payment is
 * sent only after a completed payment.
 */
package com.landeza.sdk.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.vending.billing.IabHelper;
import com.bytedance.applog.AppLog;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.landeza.sdk.manager.SDKGamesManager;
import com.zy.stub.StubServer;
import com.zy.test.Host;
import com.zy.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/** The pay button after a guest login: order/create, then the payment page, Google billing or the external pay app. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    private TestActivity game;

    private void login() throws Exception {
        Host.start();
        AppLog.calls.clear();
        DCTrackingAgent.calls.clear();
        game = Host.launch(TestActivity.class, null);
        Host.settle();
        Host.click("login_btn");
        Host.click("zy_quikly_login_btn");
        assertTrue(Host.events.contains("toast: 账号登录成功！"));
    }

    /** Clicks pay; true when the game was told the payment failed. */
    private boolean pay() {
        // Only events after this index count, so a failure toast from an earlier step in the same
        // test is ignored.
        int from = Host.events.size();
        Host.click("pay_btn");
        return Host.events.subList(from, Host.events.size()).contains("toast: 支付失败！");
    }

    /** The payment page reports what the server's page says; true when that was a payFail. */
    private boolean answerPage(boolean markPaid) throws Exception {
        if (markPaid) {
            String url = Host.top().getIntent().getStringExtra("url");
            // The payment page's url extra carries the order id after its first =; marking that
            // order paid makes the page report success.
            StubServer.markPaid(url.substring(url.indexOf('=') + 1));
        }
        int from = Host.events.size();
        Host.payPage();
        List<String> events = Host.events.subList(from, Host.events.size());
        assertTrue(events.contains("finished: PayWebActivity"));
        return events.contains("toast: 支付失败！");
    }

    @Test
    public void payPage() throws Exception {
        login();
        assertFalse(pay());
        // An unpaid answer fails the payment and sends no payment log.
        assertTrue(answerPage(false));
        assertNull(StubServer.last("client/log/payment"));
        pay();
        assertFalse(answerPage(true));
        assertNotNull(StubServer.last("client/log/payment"));
        // A paid answer sends the payment log and reports the purchase to both AppLog and
        // DCTrackingAgent.
        assertTrue(AppLog.calls.contains("onEventPurchase 60钻石 60钻石 1545 1 null CNY true 6"));
        assertTrue(DCTrackingAgent.calls.toString().contains("paymentSuccess"));
    }

    @Test
    public void googlePay() throws Exception {
        login();
        // With a publicKey in the reply, payment goes through IabHelper, and it fails before
        // order/googleCharge until IabHelper has the product marked paid.
        StubServer.publicKey = "key";
        assertTrue(pay());
        assertNull(StubServer.last("order/googleCharge"));
        IabHelper.setPaid("1545");
        assertFalse(pay());
        // Once the product is paid, the charge, consume and payment-log requests must all be sent.
        assertNotNull(StubServer.last("order/googleCharge"));
        assertNotNull(StubServer.last("order/googleConsumer"));
        assertNotNull(StubServer.last("client/log/payment"));
    }

    @Test
    public void externalApp() throws Exception {
        login();
        // With classPath and packagePath in the order reply, payment goes to that app. While the
        // package is not installed, the store page for the package opens instead.
        StubServer.classPath = "com.pay.app.PayActivity";
        StubServer.packagePath = "com.pay.app";
        pay();
        assertEquals("market://details?id=com.pay.app", shadowOf(game).getNextStartedActivity().getDataString());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.pay.app";
        shadowOf(game.getPackageManager()).installPackage(info);
        pay();
        assertTrue(Host.events.contains("not installed: com.pay.app.PayActivity"));
        assertNull(StubServer.last("client/log/payment"));
        // The payment log is sent only when PayActivity's result arrives, here with result code
        // 1001.
        shadowOf(game).receiveResult(new Intent().setClassName("com.pay.app", "com.pay.app.PayActivity"), 1001, null);
        Host.settle();
        assertNotNull(StubServer.last("client/log/payment"));
        StubServer.packagePath = null; // the order's reply lacks packagePath
        // Without packagePath the external path cannot go on, so pay reports failure.
        assertTrue(pay());
    }

    @Test
    public void orderCreateAndLeavingThePage() throws Exception {
        login();
        pay();
        // Backing out of the payment page counts as a failed payment.
        Host.back();
        assertTrue(Host.events.contains("toast: 支付失败！"));
        Map<String, String> p = StubServer.last("order/create");
        assertEquals("6", p.get("money"));
        assertEquals("99", p.get("level"));
        // The order sign is the MD5 of userId, the fixed values 1545, 1, 3234 and 11, gameOrderId,
        // money 6 and the appKey, joined in that order. The %032x format keeps leading zeros in
        // the hex.
        String signed = p.get("userId") + "1545" + "1" + "3234" + "11" + p.get("gameOrderId") + "6"
                + SDKGamesManager.getInstance().getPropertiesBean().getAppKey();
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(signed.getBytes(StandardCharsets.UTF_8)))), p.get("sign"));
        StubServer.refuseOrders = true;
        int from = Host.events.size();
        assertTrue(pay());
        String events = Host.events.subList(from, Host.events.size()).toString();
        // A refused order shows the create_gameorderid_fail text and starts no activity.
        assertTrue(events, events.contains(game.getString(
                game.getResources().getIdentifier("create_gameorderid_fail", "string", game.getPackageName()))));
        assertFalse(events, events.contains("activity:"));
        StubServer.refuseOrders = false;
        SDKGamesManager.getInstance().getPropertiesBean().setUrl("http://127.0.0.1:1/"); // nothing answers there
        // A connection that gets no answer also ends as a failed payment.
        assertTrue(pay());
    }
}
