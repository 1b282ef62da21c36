/*
 * Drives J2CBaseActivityDelegate under Robolectric the way the game engine would. Each test posts
 * a Message with an id and a payload under msgContentKey, lets Host settle, and then checks what
 * the delegate sent back through J2C.calls, what TalkingDataGA recorded and which requests
 * StubServer received. Answers to the engine are read as "id:payload" strings. Most tests need the
 * init message and a quick guest login before the feature under test.
 */
package com.game.android;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;

import com.game.android.host.GameHostActivity;
import com.game.android.j2c.J2C;
import com.game.android.util.Config;
import com.landeza.sdk.account.DialogManager;
import com.landeza.sdk.account.WebViewDialog;
import com.tendcloud.tenddata.TalkingDataGA;
import com.zy.stub.StubServer;
import com.zy.test.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class J2CBaseActivityDelegateTest {

    /** The engine's message id with its payload, then the host idles. */
    private static void send(int id, String payload) {
        Message msg = Message.obtain();
        msg.what = id;
        Bundle data = new Bundle();
        data.putString("msgContentKey", payload);
        msg.setData(data);
        J2CBaseActivityDelegate.sendMessage(msg);
        // Settling here means work queued by the message has run before the caller asserts.
        Host.settle();
    }

    private static String last() {
        // Throws IndexOutOfBoundsException when the engine has received nothing yet.
        return J2C.calls.get(J2C.calls.size() - 1);
    }

    /** Launches the game's activity; init (103) when asked. */
    private static void start(boolean init) throws Exception {
        Host.start();
        J2C.calls.clear();
        TalkingDataGA.calls.clear();
        // These statics carry over between tests, so they are reset before the new activity
        // launches.
        J2CBaseActivityDelegate.tdUserID = "";
        J2CBaseActivityDelegate.tdAccount = null;
        Host.launch(GameHostActivity.class, null);
        if (init) {
            send(103, "");
        }
    }

    /** The login dialog's quick (guest) login; returns what the engine got. */
    private static String quickLogin() {
        // Fails early unless the last host event is the login dialog being shown, so the click
        // below is known to hit that dialog.
        assertEquals("dialog: showLogin", Host.events.get(Host.events.size() - 1));
        Host.click("zy_quikly_login_btn");
        return last();
    }

    @Test
    public void createFillsConfig() throws Exception {
        // The Config fields are nulled first, so the assertions prove that the launch itself fills
        // them in.
        Config.m_strPackageName = Config.m_strVersionName = Config.m_strGameName = null;
        Config.m_strCustomChannel = Config.m_strUMengChannel = null;
        Config.m_iVersionCode = 0;
        start(false);
        assertEquals("com.zyxd.mmtjd.gw", Config.m_strPackageName);
        assertEquals("1.0", Config.m_strVersionName);
        assertEquals(1, Config.m_iVersionCode);
        assertEquals("TestGame", Config.m_strGameName);
        assertEquals("zhangyu", Config.m_strCustomChannel);
        assertEquals("zhangyu", Config.m_strUMengChannel);
    }

    @Test
    public void initAnswersOne() throws Exception {
        start(true);
        assertEquals("[100:1]", J2C.calls.toString());
    }

    @Test
    public void loginSendsToken() throws Exception {
        start(true);
        send(100, "");
        // The payload must be 36 characters of lowercase hex digits or dashes, the shape of a
        // UUID.
        assertTrue(quickLogin().matches("101:[0-9a-f-]{36}"));
    }

    @Test
    public void changeAccountSendsToken() throws Exception {
        start(true);
        J2CBaseActivityDelegate.showchangeAccountZYSDK();
        Host.settle();
        assertTrue(quickLogin().matches("101:[0-9a-f-]{36}"));
    }

    @Test
    public void platformSwitchSendsEmpty() throws Exception {
        start(true);
        Bundle args = new Bundle();
        args.putString("url", "http://127.0.0.1:18080/center/index");
        DialogManager.getInstance().WebViewDialog(Host.top(), args);
        Host.settle();
        // 用户中心页面的“切换账号”按钮
        ((WebViewDialog) Host.top().getFragmentManager().findFragmentByTag("agreement")).getClient("2");
        Host.settle();
        assertEquals("102:", last());
    }

    @Test
    public void setDataSubmitsMappedTypeAndSkipsIncompletePayload() throws Exception {
        start(true);
        send(100, "");
        quickLogin();
        List<String> types = new ArrayList<String>();
        // Worked mapping checked below: engine types 1, 2 and 3 become submitType 2, 3 and 4,
        // while 0 and 7 both become 1. Each report must carry the same type to
        // user/submitGameUserInfo and to api/submitGameUserInfo.
        for (int type : new int[] {1, 2, 3, 0, 7}) {
            send(102, "{\"BundleKey_UserID\":\"r1\",\"BundleKey_NickName\":\"hero\",\"BundleKey_MainID\":\"5\","
                    + "\"BundleKey_Diamond\":\"60\",\"BundleKey_Type\":" + type + ",\"BundleKey_RegistTime\":\"t\"}");
            Map<String, String> p = StubServer.last("user/submitGameUserInfo");
            // roleId, roleName and level come from the payload's UserID, NickName and MainID, and
            // gameZoneId is 1 for every payload.
            assertEquals("r1 hero 5 1", String.join(" ", p.get("roleId"), p.get("roleName"), p.get("level"), p.get("gameZoneId")));
            assertEquals(p.get("submitType"), StubServer.last("api/submitGameUserInfo").get("submitType"));
            types.add(p.get("submitType"));
        }
        assertEquals("[2, 3, 4, 1, 1]", types.toString());
        // This payload lacks MainID, Diamond and RegistTime and is not submitted, so the count
        // stays at the five from the loop.
        send(102, "{\"BundleKey_UserID\":\"r1\",\"BundleKey_NickName\":\"hero\",\"BundleKey_Type\":1}");
        assertEquals(5, StubServer.received.get("user/submitGameUserInfo").size());
    }

    @Test
    public void payOrdersThePayloadAndAnswersThePage() throws Exception {
        start(true);
        send(100, "");
        quickLogin();
        String pay = "{\"BundleKey_OrderID\":\"g1\",\"BundleKey_ProductID\":\"1545\",\"BundleKey_ProductName\":\"60钻石\","
                + "\"BundleKey_UserID\":\"r1\",\"BundleKey_NickName\":\"Hero\",\"BundleKey_MainID\":\"12\"";
        int calls = J2C.calls.size();
        // Without BundleKey_Price no order is placed and the engine gets no answer.
        send(0, pay + "}");
        assertNull(StubServer.last("api/order"));
        assertEquals(calls, J2C.calls.size());
        // The quoted price "6" becomes money 6, and the product and role names travel inside
        // api/order's exInfo JSON.
        send(0, pay + ",\"BundleKey_Price\":\"6\"}");
        Map<String, String> p = StubServer.last("order/create");
        assertEquals("1545 6 r1 12", String.join(" ", p.get("productId"), p.get("money"), p.get("roleId"), p.get("level")));
        assertTrue(StubServer.last("api/order").get("exInfo").contains("\"goods_name\":\"60钻石\",\"role_name\":\"Hero\""));
        // After the payment page is handled, the engine gets 0:0 while the order is unpaid; after
        // markPaid below it gets 0:1.
        Host.payPage();
        assertEquals("0:0", last());
        send(0, pay + ",\"BundleKey_Price\":6}");
        assertEquals("6", StubServer.last("order/create").get("money"));
        String url = Host.top().getIntent().getStringExtra("url");
        // The transaction id is the text after the first '=' in the pay page's url.
        StubServer.markPaid(url.substring(url.indexOf('=') + 1));
        Host.payPage();
        assertEquals("0:1", last());
    }

    @Test
    public void deviceIdsAnswer() throws Exception {
        start(false);
        Settings.Secure.putString(Host.top().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        send(110, "");
        // The answer is "110:" followed by a JSON object, so substring(4) drops those four
        // characters before androidId is read.
        assertEquals("a1b2c3", new JSONObject(last().substring(4)).getString("androidId"));
    }

    @Test
    public void exitShowsDialog() throws Exception {
        start(true);
        send(101, "");
        assertTrue(Host.events.get(Host.events.size() - 1).contains("您确定退出游戏?"));
    }

    @Test
    public void idCheckSendsAnswer() throws Exception {
        start(false);
        // A payload with both name and card number gets result 1. The second payload lacks the
        // card number and sends no second idcheck request.
        send(10, "{\"BundleKey_UserRealName\":\"张三\",\"BundleKey_UserCardNo\":\"11010519491231002X\"}");
        assertEquals("[10:{\"result\":1}]", J2C.calls.toString());
        send(10, "{\"BundleKey_UserRealName\":\"张三\"}");
        assertEquals(1, StubServer.received.get("idcheck").size());
    }

    @Test
    public void talkingDataEvents() throws Exception {
        start(false);
        send(200, "{\"BundleKey_UserID\":\"u1\",\"BundleKey_UserName\":\"hero\",\"BundleKey_MainID\":3,\"BundleKey_Type\":1}");
        send(201, "{\"BundleKey_Type\":2,\"BundleKey_ID\":\"m1\",\"BundleKey_FailedCause\":\"dead\"}");
        send(202, "{\"BundleKey_ID\":\"t1\",\"BundleKey_Status\":\"done\"}");
        send(203, "{\"BundleKey_MainID\":\"1\",\"BundleKey_SubID\":\"2\",\"BundleKey_Year\":\"3\",\"BundleKey_Samsara\":\"4\"}");
        send(204, "{\"BundleKey_Type\":\"a\",\"BundleKey_ID\":\"b\",\"BundleKey_Level\":\"2\",\"BundleKey_Year\":\"3\",\"BundleKey_Samsara\":\"4\"}");
        send(205, "{\"BundleKey_Type\":\"gem\",\"BundleKey_Price\":6}");
        send(206, "{\"BundleKey_Racial\":\"elf\",\"BundleKey_Quality\":\"5\",\"BundleKey_HeroCount\":\"10\"}");
        send(201, "{\"BundleKey_Type\":0,\"BundleKey_ID\":\"m2\"}");
        // Traced from the payloads: 200 with Type 1 sets the account type REGISTERED, 201 with
        // Type 2 records onFailed while Type 0 records nothing, and 205 with price 6 becomes a
        // purchase of one unit at 6.
        assertEquals("[setAccount u1, setAccountName u1 hero, setLevel u1 3, setAccountType u1 REGISTERED, onFailed m1 dead, "
                + "onEvent task {id=t1, status=done}, onEvent taskmain {subid=2, samsara=4, year=3, mainid=1}, "
                + "onEvent upgrade {samsara=4, level=2, year=3, id=b, type=a}, onPurchase gem 1 6, "
                + "onEvent recruit {count=10, racial=elf, quality=5}]", TalkingDataGA.calls.toString());
    }

    @Test
    public void talkingDataWaitsForAccountMadeOncePerUser() throws Exception {
        start(false);
        send(205, "{\"BundleKey_Type\":\"gem\",\"BundleKey_Price\":6}");
        send(200, "{\"BundleKey_UserID\":\"\",\"BundleKey_UserName\":\"a\",\"BundleKey_MainID\":1,\"BundleKey_Type\":0}");
        send(205, "{\"BundleKey_Type\":\"gem\",\"BundleKey_Price\":6}");
        // Nothing is recorded before a non-empty user id arrives: not the first purchase, not the
        // 200 with an empty id, and not the purchase after it.
        assertEquals("[]", TalkingDataGA.calls.toString());
        for (String id : new String[] {"u1", "u1", "u2"}) {
            send(200, "{\"BundleKey_UserID\":\"" + id + "\",\"BundleKey_UserName\":\"a\",\"BundleKey_MainID\":1,\"BundleKey_Type\":2}");
        }
        // The repeated u1 repeats only setAccountName and setLevel. setAccount is recorded once
        // per new user id, so u2 gets it again.
        assertEquals("[setAccount u1, setAccountName u1 a, setLevel u1 1, setAccountName u1 a, setLevel u1 1, "
                + "setAccount u2, setAccountName u2 a, setLevel u2 1]", TalkingDataGA.calls.toString());
    }
}
