/*
 * Checks the ZGamesSDKApi calls and UserManager requests a logged-in game makes, using the forms
 * StubServer recorded. launch resets Host, sets the version StubServer will answer, and clears the
 * AuthManager and callback records; login adds a quick guest login and returns the user bean. The
 * shared Cb adds one word to got for each callback, so a test compares got with the callbacks it
 * expects. sign rebuilds each request's MD5 sign from the received fields in a given order.
 */
package com.landeza.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.antiaddiction.sdk.manager.AuthManager;
import com.landeza.sdk.account.DialogManager;
import com.landeza.sdk.account.WebViewDialog;
import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.callbacK.GameBindZoneCallBack;
import com.landeza.sdk.callbacK.LogoutCallBack;
import com.landeza.sdk.callbacK.SwitchCallback;
import com.landeza.sdk.manager.SDKGamesManager;
import com.zy.stub.StubServer;
import com.zy.test.Host;
import com.zy.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The platform calls after a guest login from the sample screen, and the signs they send. */
@RunWith(RobolectricTestRunner.class)
public class ZGamesSDKApiTest {
    /**
     * Static so that the static Cb can write to it; launch clears it before each test.
     */
    private static final List<String> got = new ArrayList<String>();
    private static final Cb cb = new Cb();
    private Activity act;

    /**
     * One object serves all three callback types, so bindZone, submitGameUserInfo, switchAccount
     * and logout can share it.
     */
    private static class Cb implements GameBindZoneCallBack, SwitchCallback, LogoutCallBack {
        public void bindSuccess() { got.add("bind"); }
        public void bindFail() { got.add("bindFail"); }
        public void onSwitchAccount() { got.add("switch"); }
        public void closePrograme() { got.add("close"); }
    }

    /** Fresh server, records and saved accounts; version is what user/arouseTapTap answers. */
    private void launch(String version) throws Exception {
        Host.start();
        StubServer.version = version;
        AuthManager.calls.clear();
        got.clear();
        act = Host.launch(TestActivity.class, null);
        Host.settle();
    }

    /** Quick guest login through the login dialog; returns the logged-in user. */
    private UserInfoBean login() throws Exception {
        launch("");
        Host.click("login_btn");
        Host.click("zy_quikly_login_btn");
        assertTrue(Host.events.contains("toast: 账号登录成功！"));
        return SDKGamesManager.getInstance().getUserManager().getUserBean();
    }

    @Test
    public void bannerShowsUserAfterLogin() throws Exception {
        String name = login().getUserName();
        int id = act.getResources().getIdentifier("text_name", "id", act.getPackageName());
        List<String> shown = new ArrayList<String>();
        // The banner is a window added through WindowManager. Scanning every added view for
        // text_name proves exactly one banner shows the user's name, and that it uses the overlay
        // window type.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(act.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.findViewById(id) != null) {
                shown.add(((TextView) v.findViewById(id)).getText().toString());
                assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) v.getLayoutParams()).type);
            }
        }
        assertEquals(Collections.singletonList(name), shown);
    }

    @Test
    public void initFailsOnReplyWithoutIsAbroad() throws Exception {
        Host.start();
        StubServer.isAbroad = null; // the reply's data lacks isAbroad
        Host.launch(TestActivity.class, null);
        Host.settle();
        // The events are passed as the message, so a failure shows what happened instead of the
        // toast.
        assertTrue(Host.events.toString(), Host.events.contains("toast: 初始化失败！"));
    }

    @Test
    public void realNameCheckAfterLogin() throws Exception {
        UserInfoBean u = login();
        // The real-name check must get the user's id and appKey after login.
        assertTrue(AuthManager.calls.contains("checkVerifyStatus " + u.getUserId() + " " + u.getAppKey()));
    }

    @Test
    public void higherVersionOpensUpdatePage() throws Exception {
        launch("1");
        assertNull(act.getFragmentManager().findFragmentByTag("agreement"));
        // Version 1 opens no update page at launch; answering 2 and asking again must open the
        // agreement-tagged dialog with the update address.
        StubServer.version = "2";
        SDKGamesManager.getInstance().getConfigManager().getVersionCode();
        Host.settle();
        assertEquals("https://www.taptap.com/app/10001", act.getFragmentManager().findFragmentByTag("agreement")
                .getArguments().getString("url"));
    }

    @Test
    public void platformPageSwitchesAccount() throws Exception {
        login();
        Bundle bundle = new Bundle();
        bundle.putString("url", SDKGamesManager.getInstance().getPropertiesBean().getUrl() + "center/index");
        DialogManager.getInstance().WebViewDialog(act, bundle);
        Host.settle();
        final WebViewDialog page = (WebViewDialog) act.getFragmentManager().findFragmentByTag("agreement");
        Host.events.clear();
        Thread js = new Thread(new Runnable() { // the page's script calls in on the WebView's own thread
            public void run() {
                // getClient with 2 switches account: the login dialog opens, the float logo hides,
                // AuthManager logs out and the page closes.
                page.getClient("2");
            }
        });
        js.start();
        // Joining before settling ensures whatever the script thread posted is queued before the
        // main thread runs it.
        js.join();
        Host.settle();
        assertEquals("[dialog: showLogin, float logo hidden]", Host.events.toString());
        assertTrue(AuthManager.calls.contains("logout"));
        assertNull(act.getFragmentManager().findFragmentByTag("agreement"));
    }

    @Test
    public void bindZone() throws Exception {
        UserInfoBean u = login();
        ZGamesSDKApi.bindZone(cb, "7", "r1", "9");
        Host.settle();
        assertEquals("[bind]", got.toString());
        Map<String, String> p = StubServer.last("user/bindZone");
        // bindZone's arguments map to gameZoneId 7, roleId r1 and level 9, sent with the logged-in
        // userId.
        assertEquals(u.getUserId() + " 7 r1 9", p.get("userId") + " " + p.get("gameZoneId") + " " + p.get("roleId") + " " + p.get("level"));
    }

    @Test
    public void submitGameUserInfo() throws Exception {
        UserInfoBean u = login();
        // The arguments map in order to roleId, roleName, roleBalance, level, vipLevel,
        // gameZoneId, gameZoneName, guildName and submitType. Success is reported through
        // bindSuccess.
        ZGamesSDKApi.submitGameUserInfo(cb, "r1", "role", "5", "9", "2", "7", "zone", "guild", 3);
        Host.settle();
        assertEquals("[bind]", got.toString());
        Map<String, String> p = StubServer.last("user/submitGameUserInfo");
        assertEquals(u.getUserId() + " r1 role 5 9 2 7 zone guild 3", p.get("userId") + " " + p.get("roleId") + " " + p.get("roleName")
                + " " + p.get("roleBalance") + " " + p.get("level") + " " + p.get("vipLevel") + " " + p.get("gameZoneId")
                + " " + p.get("gameZoneName") + " " + p.get("guildName") + " " + p.get("submitType"));
    }

    @Test
    public void switchAccountLogsOut() throws Exception {
        UserInfoBean u = login();
        ZGamesSDKApi.switchAccount(cb);
        Host.settle();
        assertEquals("[switch]", got.toString());
        Map<String, String> p = StubServer.last("user/loginOut");
        assertEquals(String.valueOf(u.getUserId()), p.get("userId"));
        assertTrue(Integer.parseInt(p.get("onlineTime")) < 60); // seconds since this login
    }

    @Test
    public void logoutClosesGame() throws Exception {
        UserInfoBean u = login();
        ZGamesSDKApi.logout(cb);
        Host.settle();
        assertEquals("[close]", got.toString());
        assertEquals(String.valueOf(u.getUserId()), StubServer.last("user/loginOut").get("userId"));
        // Logout must clear the user bean as well as call closePrograme.
        assertNull(SDKGamesManager.getInstance().getUserManager().getUserBean());
    }

    @Test
    public void logoutFailingOnNetworkClosesGame() throws Exception {
        login();
        SDKGamesManager.getInstance().getPropertiesBean().setUrl("http://127.0.0.1:1/"); // nothing answers there
        ZGamesSDKApi.logout(cb);
        Host.settle();
        // Even when loginOut gets no answer, closePrograme is still called.
        assertEquals("[close]", got.toString());
    }

    @Test
    public void signsFollowTheirOrders() throws Exception {
        login();
        ZGamesSDKApi.bindZone(cb, "7", "r1", "9");
        Host.settle();
        ZGamesSDKApi.submitGameUserInfo(cb, "r1", "role", "5", "9", "2", "7", "zone", "guild", 3);
        Host.settle();
        Host.click("pay_btn");
        SDKGamesManager.removeSDKListener(); // the direct calls below answer nobody
        UserManager um = SDKGamesManager.getInstance().getUserManager();
        // Each call only needs to reach StubServer so that its sign is recorded; settling after
        // each call lets the request finish.
        um.login("guest01", "pw", 0);
        Host.settle();
        um.verifyAndLogin("13800000000", "1234");
        Host.settle();
        um.forgetPwd("guest01");
        Host.settle();
        um.resetPass("pw", "1234", 10001, "k1");
        Host.settle();
        ZGamesSDKApi.logout(cb);
        Host.settle();
        // A key starting with = is a literal value; this one is the appId from the properties.
        String id = "=" + SDKGamesManager.getInstance().getPropertiesBean().getAppId();
        sign("user/submitInit", id, "source", "advChannel", "appKey");
        // register and login use the same field order for their signs.
        String[] form = {"userName", "password", "source", "email", "userType", "accountType", "userChannel", "appKey", id};
        sign("user/register", form);
        sign("user/login", form);
        sign("user/bindZone", "userId", "gameZoneId", "source", "appKey", id);
        sign("user/submitGameUserInfo", "userId", id, "gameZoneId", "appKey");
        sign("user/verifyPhoneLogin", "phone", "verifyNum", "appKey", id);
        sign("user/forgetPwd", "userName", "appKey", id);
        sign("user/resetPassword", "password", "userId", "appKey", id);
        sign("user/loginOut", "userId", "appKey", id);
        // The order form names this field AppKey with a capital A, so the key must match that
        // spelling.
        sign("order/create", "userId", "productId", "gameZoneId", "roleId", "source", "chargingType", "gameOrderId", "money", "AppKey");
    }

    /** The MD5 of the received params (or "=" literals) in that order is the sign the server got. */
    private static void sign(String path, String... keys) throws Exception {
        Map<String, String> p = StubServer.last(path);
        StringBuilder s = new StringBuilder();
        for (String k : keys) {
            // A missing key appends the text null, so a field absent from the form makes the sign
            // differ.
            s.append(k.startsWith("=") ? k.substring(1) : p.get(k));
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest(s.toString().getBytes("UTF-8"));
        // The path is the assertion message, naming the request whose sign differs.
        assertEquals(path, String.format("%032x", new BigInteger(1, md5)), p.get("sign"));
    }
}
