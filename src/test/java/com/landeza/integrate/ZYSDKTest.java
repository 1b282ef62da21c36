/*
 * Exercises ZYSDK's entry points on TestActivity under Robolectric: init, login, account
 * switching, pay, setData, share, lifecycle and the plugin factory. Tests check the requests
 * StubServer received, the toasts and intents Host recorded, and the calls AppLog and AuthManager
 * logged. Several tests recompute request signatures with md5 over concatenated config values,
 * which pins down the exact field order each sender uses. result, txn, payFails and loginFails are
 * written by SDK callbacks and read by the assertions, and money lets a test change the amount
 * before pay().
 */
package com.landeza.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.view.View;

import com.antiaddiction.sdk.manager.AuthManager;
import com.bytedance.applog.AppLog;
import com.landeza.achive.SimulateShare;
import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.landeza.integrate.bean.SubmitExtraDataParams;
import com.landeza.integrate.callback.GameLoginCallBack;
import com.landeza.integrate.callback.GameNewPayCallBack;
import com.landeza.integrate.callback.GameSetDataBack;
import com.landeza.integrate.core.SdkManager;
import com.landeza.integrate.data.LogUploader;
import com.landeza.integrate.data.LoginSessionCallback;
import com.landeza.sdk.manager.SDKGamesManager;
import com.zy.stub.StubServer;
import com.zy.test.Host;
import com.zy.test.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/** The sample screen's jobs through ZYSDK against the stand-ins, and the plugin and sign rules. */
@RunWith(RobolectricTestRunner.class)
public class ZYSDKTest {
    private Activity activity;
    private LoginResult result;
    private String txn;
    private boolean dataSet;
    private String money = "6";
    private int payFails, loginFails;

    @Before
    public void setUp() throws Exception {
        Host.start();
        activity = Host.launch(TestActivity.class, null);
        Host.settle();
    }

    public static String md5(String s) throws Exception {
        // Gives lowercase hex MD5 of the UTF-8 bytes. BigInteger drops leading zeros, so %032x
        // pads them back and the result is always 32 characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    public static String cfg(String key) {
        // Shared with PayManagerTest, which rebuilds its signatures from the same config keys.
        return SdkManager.getInstance().sdkConfig.getValue(key);
    }

    /** Quick guest login in the platform's dialog, the result taken by the game's own callback. */
    private void login() {
        ZYSDK.login(activity, "", new GameLoginCallBack() {
            public void loginSuccess(LoginResult r) { result = r; }
            public void loginFail() {}
            public void loginCancel() {}
        });
        // Settling lets the login dialog appear before the quick login button is clicked; the
        // token then reaches result through loginSuccess.
        Host.settle();
        Host.click("zy_quikly_login_btn");
    }

    private void pay() {
        PayParams p = new PayParams();
        p.setOrderId("g1");
        p.setServerId("1");
        p.setRoleId("r1");
        p.setMoney(money);
        p.setProductId("1545");
        p.setNotifyUrl("");
        ZYSDK.startPay(activity, p, new GameNewPayCallBack() {
            public void payTransactionId(String id) { txn = id; }
            public void paySuccess() {}
            public void payFail() { payFails++; }
            public void payCancel() {}
        });
        Host.settle();
    }

    @Test
    public void initIsHeardAndUploadedUnlessLogOff() throws Exception {
        assertTrue(Host.events.contains("toast: 初始化成功！"));
        // LogUploader's sign: appId, source, advChannel, logKey
        assertEquals(md5(cfg("appId") + 1 + cfg("advChannel") + cfg("logKey")), StubServer.last("api/submitInit").get("sign"));
        StubServer.reset();
        // With logOpen set to 0, a relaunch still posts user/submitInit but skips api/submitInit.
        // The finally block restores 1 so later tests keep uploading.
        ReflectionHelpers.setStaticField(LogUploader.class, "logOpen", "0");
        try {
            Host.launch(TestActivity.class, null);
            Host.settle();
        } finally {
            ReflectionHelpers.setStaticField(LogUploader.class, "logOpen", "1");
        }
        assertNotNull(StubServer.last("user/submitInit"));
        assertNull(StubServer.last("api/submitInit"));
    }

    @Test
    public void loginGivesTheLogServersUserAndToken() {
        login();
        // Read by reflection: StubServer's map from user id to the token it issued, which must
        // equal the token the game received.
        Map<String, String> logins = ReflectionHelpers.getStaticField(StubServer.class, "logins");
        assertNotNull(result.getToken());
        assertEquals(logins.get(result.getUserId()), result.getToken());
    }

    @Test
    public void changeAccountAndPlatformSwitchLogInAgain() {
        login();
        // login_view_btn reopens the login dialog for an account switch. The second path goes
        // through the init callback's switchAccount instead.
        Host.click("login_view_btn");
        Host.click("zy_quikly_login_btn");
        assertTrue(Host.events.contains("toast: 切换账号成功！"));
        SDKGamesManager.getInstance().getSdkManager().getInitCallBack().switchAccount();
        Host.settle();
        Host.click("zy_quikly_login_btn");
        assertTrue(Host.events.contains("toast: 账号登录成功！"));
    }

    @Test
    public void payFollowsPaywayAndSigns() throws Exception {
        login();
        // With confineChannelPay set, pay stops after api/payway and reports one payFail.
        StubServer.confineChannelPay = true;
        pay();
        assertNotNull(StubServer.last("api/payway"));
        assertEquals(1, payFails);
        StubServer.confineChannelPay = false;
        StubServer.isWapPay = true;
        // With isWapPay set, pay opens a VIEW intent for payExInfo and makes no order/create
        // request.
        StubServer.payExInfo = "https://h5.example/pay";
        pay();
        assertTrue(Host.events.toString(), Host.events.toString().contains("act=android.intent.action.VIEW dat=https://h5.example"));
        assertNull(StubServer.last("order/create"));
        StubServer.isWapPay = false;
        pay();
        // The id passed to payTransactionId is the gameOrderId sent to order/create, and a
        // PayWebActivity is the last event.
        assertEquals(txn, StubServer.last("order/create").get("gameOrderId"));
        assertTrue(Host.events.get(Host.events.size() - 1).contains("PayWebActivity"));
        // SdkManager.pay's sign: userId, productId, channel, serverId, roleId, gameOrderId, money, appKey, appSecret
        String keys = cfg("logKey") + cfg("logSecret");
        // Worked string: userId, 1545 and advChannel, then serverId 1, roleId r1, gameOrderId g1
        // and money 6 run together as 1r1g16, then logKey and logSecret.
        assertEquals(md5(result.getUserId() + "1545" + cfg("advChannel") + "1r1g16" + keys), StubServer.last("api/order").get("sign"));
        // PayWayTask's sign: userId, logKey, logSecret; the transaction id api/order gave
        Map<String, String> payway = StubServer.last("api/payway");
        assertEquals(md5(result.getUserId() + keys), payway.get("sign"));
        assertEquals(txn, payway.get("transactionId"));
        // a user the log server does not know: api/order answers 105
        result.setUserId("0");
        pay();
        assertEquals(2, payFails);
    }

    @Test
    public void paidAmountWithDecimalsIsReported() throws Exception {
        login();
        // With money 6.5, the purchase AppLog records carries the amount as 6.
        money = "6.5";
        pay();
        String url = Host.top().getIntent().getStringExtra("url");
        StubServer.markPaid(url.substring(url.indexOf('=') + 1));
        Host.payPage();
        assertTrue(AppLog.calls.toString(), AppLog.calls.contains("onEventPurchase null null 1545 1 null CNY true 6"));
    }

    @Test
    public void loginFailuresReachTheGame() {
        SdkManager.getInstance().callbacks.loginCallback = new GameLoginCallBack() {
            public void loginSuccess(LoginResult r) {}
            public void loginFail() { loginFails++; }
            public void loginCancel() {}
        };
        // the log server answers 105 to an unknown token, HTTP 403 to one it cannot read
        com.landeza.integrate.userApi.UserManager.getInstance().login("{\"token\":\"t0\"}", activity, "900008");
        // Two UserManager classes, each given a JSON token and a bare string, must give four
        // loginFail calls.
        com.landeza.integrate.userApi.UserManager.getInstance().login("t0", activity, "900008");
        com.landeza.integrate.helper.UserManager.getInstance().login(activity, "{\"token\":\"t0\"}");
        com.landeza.integrate.helper.UserManager.getInstance().login(activity, "t0");
        Host.settle();
        assertEquals(4, loginFails);
        // With garble set for api/login, the next login must also fail. LoginSessionCallback,
        // built with null, then adds two more through a 105 answer and onFault, making seven.
        StubServer.garble = "api/login";
        com.landeza.integrate.userApi.UserManager.getInstance().login("{\"token\":\"t0\"}", activity, "900008");
        Host.settle();
        new LoginSessionCallback(null).onComplete("{\"code\":105}", null);
        new LoginSessionCallback(null).onFault();
        assertEquals(7, loginFails);
    }

    @Test
    public void setDataReportsSubmitsAndAnswers() {
        login();
        AppLog.calls.clear();
        SubmitExtraDataParams p = new SubmitExtraDataParams();
        p.setRoleId("r2");
        p.setRoleLevel("5");
        p.setSubmitType(2);
        ZYSDK.setData(activity, p, new GameSetDataBack() {
            public void setDataSuccess() { dataSet = true; }
            public void setDataFail() {}
        });
        // bind_zone answers the setData request. AppLog then holds the role creation for r2 and a
        // level update of 99, and two user/submitGameUserInfo requests have been received.
        Host.click("bind_zone");
        assertTrue(dataSet);
        assertEquals(Arrays.asList("onEventCreateGameRole r2", "onEventUpdateLevel 99"), AppLog.calls);
        assertEquals(2, StubServer.received.get("user/submitGameUserInfo").size());
    }

    @Test
    public void backOpensExitConfirm() {
        Host.back();
        assertTrue(Host.events.toString().contains("您确定退出游戏?"));
    }

    @Test
    public void shareApplauseInviteAnswerThroughSimulateShare() {
        Host.click("share");
        Host.click("成功");
        Host.click("parise");
        Host.click("失败");
        Host.click("invite");
        Host.click("取消");
        assertTrue(Host.events.toString(), Host.events.containsAll(Arrays.asList(
                "toast: 分享成功！", "toast: 点赞失败！", "toast: 取消邀请好友！")));
    }

    @Test
    public void lifecycleReachesToolbarAndAntiAddiction() {
        login();
        // logoView is reached by reflection through the game bar's mFloatMenu. Pause must hide it
        // and resume must show it again.
        View logo = ReflectionHelpers.getField(ReflectionHelpers.getField(
                SDKGamesManager.getInstance().getGameBarManager(), "mFloatMenu"), "logoView");
        Instrumentation in = new Instrumentation();
        in.callActivityOnPause(activity);
        Host.settle();
        assertEquals(View.GONE, logo.getVisibility());
        in.callActivityOnResume(activity);
        Host.settle();
        assertEquals(View.VISIBLE, logo.getVisibility());
        AuthManager.calls.clear();
        in.callActivityOnStop(activity);
        // calls is cleared first, so only what the stop forwards to AuthManager is compared.
        assertEquals(Arrays.asList("onStop"), AuthManager.calls);
    }

    @Test
    public void pluginFactoryMapsConfigAndFallsBack() {
        PluginFactory f = PluginFactory.getInstance();
        assertTrue(f.createPlugin(0) instanceof ZhangyuAUser);
        assertTrue(f.createPlugin(1) instanceof ZhangyuBPay);
        assertTrue(f.createPlugin(2) instanceof SimulateShare);
        // With key 2 removed, createPlugin must return null. The finally block puts the class back
        // because the factory instance is shared by later tests.
        String share = f.pluginClasses.remove(2);
        try {
            assertNull(f.createPlugin(2));
        } finally {
            f.pluginClasses.put(2, share);
        }
        // A context whose asset lookup throws makes loadConfig fall back to a config in which
        // logOpen is "0".
        assertEquals("0", PluginFactory.loadConfig(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            public AssetManager getAssets() { throw new IllegalStateException("unreadable"); }
        }).getValue("logOpen"));
    }
}
