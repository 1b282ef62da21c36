/*
 * Exercises the account dialogs end to end. Each test starts a fresh host with auto-login off,
 * clicks TestActivity's login button and then dialog views by their id names. It checks the
 * toasts, dialogs and popups that Host records in its events list, together with the form fields
 * StubServer received. Accounts are created by posting straight to user/register, and saved local
 * accounts are written through SharedPreferUtil before the login dialog reads them. The helpers
 * has, text and check read the events, field text and the latest toast.
 */
package com.landeza.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.landeza.integrate.sdk.ZhangyuSDK;
import com.landeza.sdk.bean.UserInfoBean;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.encrypt.CryptogramUtil;
import com.landeza.sdk.utils.encrypt.RSAUtils;
import com.landeza.sdk.utils.sharedprefer.SharedPreferUtil;
import com.zy.stub.StubServer;
import com.zy.test.Host;
import com.zy.test.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

/** The account screens, from TestActivity's login button against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
        // Auto-login is a static flag on ZhangyuSDK. Clearing it before launch makes the login
        // button open the login dialog; tests that need auto-login set it to true later.
        ReflectionHelpers.setStaticField(ZhangyuSDK.class, "isAutologin", false);
        Host.launch(TestActivity.class, null);
        Host.settle();
    }

    @Test
    public void accountLogin() throws Exception {
        account("player01");
        Host.click("login_btn");
        Host.type("zy_login_username_et", "player01");
        Host.type("zy_login_password_et", "wrong123");
        Host.click("zy_login_btn");
        // A wrong password gives two toasts, the server's error and the general login failure, and
        // leaves the login dialog open so the password can be typed again.
        assertTrue(has("toast: 账号或密码错误") && has("toast: 账号登录失败！"));
        assertTrue(DialogManager.getInstance().loginDialog.getDialog().isShowing());
        Host.type("zy_login_password_et", "secret123");
        Host.click("zy_login_btn");
        assertTrue(has("toast: 账号登录成功！"));
        // After a successful login the dialog fragment is no longer added.
        assertFalse(DialogManager.getInstance().loginDialog.isAdded());
    }

    @Test
    public void loginReplyNotJson() {
        // garble makes StubServer answer user/login with a body that is not JSON. The client must
        // report an unknown error and keep the login dialog on top.
        StubServer.garble = "user/login";
        Host.click("login_btn");
        Host.type("zy_login_username_et", "player01");
        Host.type("zy_login_password_et", "secret123");
        Host.click("zy_login_btn");
        assertTrue(has("toast: 未知错误，请重试") && has("toast: 账号登录失败！"));
        assertEquals(DialogManager.getInstance().loginDialog.getDialog(), Host.topDialog());
    }

    @Test
    public void autoLoginOfLastAccount() throws Exception {
        account("player02");
        Host.click("login_btn");
        Host.type("zy_login_username_et", "player02");
        Host.type("zy_login_password_et", "secret123");
        Host.click("zy_login_btn");
        // The first login saved player02 with its password as the last account. With auto-login
        // on, a second click must skip the login dialog and log in with those saved credentials.
        ReflectionHelpers.setStaticField(ZhangyuSDK.class, "isAutologin", true);
        Host.events.clear();
        Host.click("login_btn");
        // The has checks are substring checks, so the !has checks rule out any showLogin event at
        // all.
        assertTrue(has("dialog: autoLogin") && !has("dialog: showLogin") && has("toast: 账号登录成功！"));
        assertEquals("player02", StubServer.last("user/login").get("userName"));
    }

    @Test
    public void autoLoginWithoutSavedPasswordShowsLogin() {
        UserInfoBean saved = new UserInfoBean();
        saved.setUserName("fb_4711"); // saved with no password
        SharedPreferUtil.setSharedPrefer(Host.top(), saved);
        // With no saved password, auto-login falls back to showing the login dialog.
        ReflectionHelpers.setStaticField(ZhangyuSDK.class, "isAutologin", true);
        Host.click("login_btn");
        assertTrue(has("dialog: showLogin") && !has("dialog: autoLogin"));
    }

    @Test
    public void quickGuestLogin() {
        Host.click("login_btn");
        Host.click("zy_quikly_login_btn");
        // On first use the guest button registers with operator 2, then logs in.
        assertEquals("2", StubServer.last("user/register").get("operator"));
        assertTrue(has("toast: 游客登录成功") && has("toast: 账号登录成功！"));
        Host.events.clear();
        Host.click("login_btn");
        Host.click("zy_quikly_login_btn");
        // The second quick login must reuse the saved guest account: user/register still has only
        // one record, and user/login carried zy100000.
        assertEquals(1, StubServer.received.get("user/register").size());
        assertEquals("zy100000", StubServer.last("user/login").get("userName"));
        assertTrue(has("toast: 账号登录成功！"));
    }

    @Test
    public void accountRegister() {
        Host.click("login_btn");
        Host.click("cg_register_user_btn");
        Host.click("btn_to_account");
        // The agreement box must be ticked before registering, as registerInputChecks shows.
        Host.click("zy_user_show_agreement");
        Host.type("zy_register_username_et", "tester01");
        Host.type("zy_register_password_et", "secret123");
        Host.type("zy_register_password_et_again", "secret123");
        Host.click("zy_register_btn");
        assertEquals("tester01", StubServer.last("user/register").get("userName"));
        assertTrue(has("toast: 注册成功") && has("toast: 账号登录成功！"));
    }

    @Test
    public void phoneLogin() {
        Host.click("login_btn");
        Host.click("cg_register_user_btn");
        Host.type("et_phone_number", "13800138000");
        Host.click("btn_verification_code");
        TextView send = (TextView) Host.find("btn_verification_code");
        // After the code is sent, the button shows a countdown in seconds (the pattern matches 50
        // to 59) and stops taking clicks.
        assertTrue(send.getText().toString().matches("5\\d秒") && !send.isClickable());
        // StubServer keeps the code it sent for each number, so the test types the right code.
        Host.type("et_verification_code", StubServer.codes.get("13800138000"));
        Host.click("zy_user_show_agreement");
        Host.click("btn_verify_and_login");
        assertTrue(has("toast: 验证登录成功") && has("toast: 账号登录成功！"));
        // With refuseOrders set, pay must report the order-creation failure and not a network
        // error.
        StubServer.refuseOrders = true;
        Host.click("pay_btn");
        assertTrue(has("toast: 创建订单失败") && !has("toast: 网络异常"));
    }

    @Test
    public void registerWithoutAbroadFlag() {
        SDKGamesManager.getInstance().setIsAbroad(null);
        Host.click("login_btn");
        Host.click("cg_register_user_btn");
        Host.click("btn_to_account");
        // has matches substrings, so the exact contains check is what proves the plain register
        // dialog opened alongside registerPhone.
        assertTrue(has("dialog: registerPhone") && Host.events.contains("dialog: register"));
    }

    @Test
    public void forgotAndResetPassword() throws Exception {
        account("ann@mail.cn");
        Host.click("login_btn");
        Host.click("zy_btn_forgot_pwd");
        Host.type("zy_username_et", "ann@mail.cn");
        Host.click("zy_next_btn");
        // The confirmation shows the account masked, keeping only the first and last letters
        // before the @ sign.
        assertTrue(has("【a****n@mail.cn】"));
        Host.click("确定");
        // The verification code comes from StubServer's record for that account, so the reset uses
        // a code the server accepts.
        Host.type("zy_verfication_et", StubServer.codes.get("ann@mail.cn"));
        Host.type("zy_bind_pwd_et", "newpass1");
        Host.type("zy_bind_pwd_again_et", "newpass1");
        Host.click("zy_password_btn");
        Host.click("去登录");
        Host.type("zy_login_username_et", "ann@mail.cn");
        Host.type("zy_login_password_et", "newpass1");
        Host.click("zy_login_btn");
        assertTrue(has("toast: 账号登录成功！"));
    }

    @Test
    public void savedAccountList() {
        Activity activity = Host.top();
        SharedPreferUtil.setSharedPrefer(activity, user(1, "alice01", "pass111"));
        SharedPreferUtil.setSharedPrefer(activity, user(2, "bob0002", "pass222"));
        // Saving alice01 a second time must leave a single entry. The dialog prefills alice01 and
        // the popup lists each name once.
        SharedPreferUtil.setSharedPrefer(activity, user(1, "alice01", "pass111"));
        Host.click("login_btn");
        assertEquals("alice01", text("zy_login_username_et"));
        Host.click("zy_pop_Rl");
        assertTrue(has("popup: alice01 | bob0002"));
        Host.click("bob0002");
        assertEquals("bob0002", text("zy_login_username_et"));
        // Picking an entry fills both fields, and the password shows in plain text although user()
        // saved it RSA-encoded.
        assertEquals("pass222", text("zy_login_password_et"));
        Host.click("zy_pop_Rl");
        // Delete asks for confirmation naming alice01, then removes it from the userInfo entry of
        // the z_account preferences while bob0002 stays.
        Host.click("delete");
        assertTrue(has("【alice01】"));
        Host.click("确定");
        String saved = activity.getSharedPreferences("z_account", 0).getString("userInfo", "");
        assertTrue(saved.contains("bob0002") && !saved.contains("alice01"));
    }

    @Test
    public void userAgreementPage() {
        Host.click("login_btn");
        Host.click("cg_register_user_btn");
        Host.click("tv_regist_agreement");
        assertTrue(has("dialog: agreement"));
        // The agreement page loads userProtocol.html from the server's base URL.
        assertEquals("http://127.0.0.1:18080/userProtocol.html",
                shadowOf((WebView) Host.find("webview")).getLastLoadedUrl());
    }

    @Test
    public void loginInputChecks() {
        Host.click("login_btn");
        // Each check sets only the fields it lists, so values carry over: the username is still
        // abcd during the password checks.
        check("zy_login_btn", "请输入账号", "zy_login_username_et=");
        check("zy_login_btn", "用户名须为4到50个字符", "zy_login_username_et=abc");
        check("zy_login_btn", "密码不能为空", "zy_login_username_et=abcd");
        check("zy_login_btn", "密码长度须为6到20个字符", "zy_login_password_et=12345");
        // No failed check may send a login request.
        assertNull(StubServer.last("user/login"));
    }

    @Test
    public void registerInputChecks() {
        Host.click("login_btn");
        Host.click("cg_register_user_btn");
        Host.click("btn_to_account");
        // The agreement is checked first, so fully valid fields still fail until the box is
        // ticked.
        check("zy_register_btn", "请先阅读并同意用户协议", "zy_register_username_et=tester01",
                "zy_register_password_et=secret123", "zy_register_password_et_again=secret123");
        Host.find("zy_user_show_agreement").performClick();
        check("zy_register_btn", "请输入账号", "zy_register_username_et=");
        check("zy_register_btn", "用户名须为4到50个字符", "zy_register_username_et=abc");
        // A name containing a space gets the same length message, so any rule on characters shares
        // that toast.
        check("zy_register_btn", "用户名须为4到50个字符", "zy_register_username_et=bad name");
        check("zy_register_btn", "密码长度须为6到20个字符", "zy_register_username_et=tester01",
                "zy_register_password_et=12345");
        // The username and first password carry over from earlier checks, so only the mismatch is
        // left to report.
        check("zy_register_btn", "两次输入的密码不一致", "zy_register_password_et=secret124");
        assertNull(StubServer.last("user/register"));
    }

    @Test
    public void phoneInputChecks() {
        Host.click("login_btn");
        Host.click("cg_register_user_btn");
        check("btn_verification_code", "请先输入您的手机号");
        // A ten-digit number is rejected as a phone number.
        check("btn_verification_code", "请输入正确的手机号码", "et_phone_number=1380013800");
        check("btn_verify_and_login", "请先阅读并同意用户协议", "et_phone_number=13800138000",
                "et_verification_code=123456");
        Host.find("zy_user_show_agreement").performClick();
        // With the agreement ticked, clearing the code gives the empty-field message.
        check("btn_verify_and_login", "手机号或验证码不能为空", "et_verification_code=");
        assertNull(StubServer.last("user/getRegisterVerifyNum"));
        assertNull(StubServer.last("user/verifyPhoneLogin"));
    }

    @Test
    public void forgotAndResetInputChecks() throws Exception {
        account("ann@mail.cn");
        Host.click("login_btn");
        Host.click("zy_btn_forgot_pwd");
        check("zy_next_btn", "请输入账号");
        Host.type("zy_username_et", "ann@mail.cn");
        Host.click("zy_next_btn");
        Host.click("确定");
        check("zy_password_btn", "密码不能为空");
        check("zy_password_btn", "密码长度须为6到20个字符", "zy_bind_pwd_et=12345");
        // With the first password filled and the confirmation still empty, the empty-field message
        // appears again.
        check("zy_password_btn", "密码不能为空", "zy_bind_pwd_et=newpass1");
        check("zy_password_btn", "两次输入的密码不一致", "zy_bind_pwd_again_et=newpass2");
        assertNull(StubServer.last("user/resetPassword"));
        // Calling forgetPwd directly for an unknown name must show the account-missing toast once
        // settled.
        SDKGamesManager.getInstance().getUserManager().forgetPwd("nobody");
        Host.settle();
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
    }

    /** An account on the stand-in server, password secret123. */
    private static void account(String name) throws Exception {
        // Registers the account by posting a form straight to StubServer, with the MD5 of
        // secret123 as the password; reading the response sends the request and waits for the
        // reply.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/user/register").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("operator=0&userType=1&accountType=0&userName=" + name + "&password="
                + CryptogramUtil.encryptMD5("secret123")).getBytes());
        c.getInputStream().close();
    }

    private static UserInfoBean user(int id, String name, String password) {
        UserInfoBean bean = new UserInfoBean();
        bean.setUserId(id);
        bean.setUserName(name);
        // Saved passwords are stored RSA-encoded, which is the form the saved-account list
        // decodes.
        bean.setUserPassword(RSAUtils.rsaEncode(password));
        return bean;
    }

    private static boolean has(String part) {
        // This is a substring match, so has also matches longer events that contain the text.
        for (String event : Host.events) {
            if (event.contains(part)) {
                return true;
            }
        }
        return false;
    }

    private static String text(String id) {
        return ((TextView) Host.find(id)).getText().toString();
    }

    /** Fills the fields (id=text), clicks the button and expects that toast. */
    private static void check(String button, String toast, String... inputs) {
        for (String input : inputs) {
            // Each input is split at its first =, so an input that ends with = clears that field.
            int eq = input.indexOf('=');
            ((EditText) Host.find(input.substring(0, eq))).setText(input.substring(eq + 1));
        }
        // Comparing counts proves that exactly one new toast came from this click, not an older
        // one.
        int shown = ShadowToast.shownToastCount();
        Host.find(button).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
