/*
 * Drives the login screen's Facebook and Google buttons against the stub server and checks what
 * each sign-in leads to: the operator value sent to user/thirdPlatformLogin, the success toast,
 * and the user name stored under z_account. LoginManager and GoogleSignIn hold a static account
 * that decides whether a sign-in screen succeeds. Host answers every sign-in request with
 * RESULT_OK, so the outcome rests on that account alone. Each test calls start() first, which
 * resets the host, the stub server and both accounts before the game launches.
 */
package com.landeza.sdk.manager;

import static org.junit.Assert.*;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.landeza.sdk.api.ZGamesSDKApi;
import com.landeza.sdk.callbacK.SwitchCallback;
import com.landeza.sdk.widget.FlippingLoadingDialog;
import com.zy.stub.StubServer;
import com.zy.test.Host;
import com.zy.test.TestActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Facebook and Google login on the login screen, their sign-in results coming back through the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginJobsTest {
    private TestActivity game;

    /**
     * The server fields are set after Host.start(), whose StubServer.reset() runs first. Both
     * static accounts are cleared before the launch so nothing from an earlier test carries over.
     * settle() then lets the launch's own requests finish.
     */
    private void start() throws Exception {
        Host.start();
        StubServer.isAbroad = "true";
        StubServer.thirdArr = "3003,3004";
        LoginManager.setAccount(null);
        GoogleSignIn.setAccount(null);
        game = Host.launch(TestActivity.class, null);
        Host.settle();
    }

    /** Opens the login screen and clicks the button; the host answers the sign-in screen. */
    private void signIn(String button) {
        Host.click("login_btn");
        Host.click(button);
    }

    /**
     * The name is matched with its quotes, so "fb_4711" matches only that exact JSON string value
     * and not a longer name containing it. A missing key reads as the empty string and gives
     * false.
     */
    private boolean saved(String userName) {
        return game.getSharedPreferences("z_account", 0).getString("userInfo", "").contains("\"" + userName + "\"");
    }

    @Test
    public void facebook() throws Exception {
        start();
        LoginManager.setAccount(new AccessToken("fbtoken", "4711"));
        signIn("fb_login_btn");
        assertEquals("3", StubServer.last("user/thirdPlatformLogin").get("operator"));
        assertTrue(Host.events.contains("toast: 账号登录成功！"));
        // The saved name is a platform prefix plus the account id given to the AccessToken, here
        // 4711.
        assertTrue(saved("fb_4711"));
    }

    @Test
    public void google() throws Exception {
        start();
        GoogleSignIn.setAccount(new GoogleSignInAccount("g42", "ann@mail.test", "Ann"));
        signIn("google_login_btn");
        assertEquals("4", StubServer.last("user/thirdPlatformLogin").get("operator"));
        assertTrue(Host.events.contains("toast: 账号登录成功！"));
        assertTrue(saved("google_g42"));
    }

    @Test
    public void noAccount() throws Exception {
        start();
        signIn("google_login_btn");
        // With no account the Google path still records a dialog, but no FlippingLoadingDialog may
        // be left on top afterwards.
        assertTrue(Host.events.contains("dialog: 正在登录…"));
        assertFalse(Host.topDialog() instanceof FlippingLoadingDialog);
        signIn("fb_login_btn");
        // Each cancelled sign-in, Google then Facebook, gives its own cancel toast, so there are
        // exactly two, and no login request ever reaches the server.
        assertEquals(2, Collections.frequency(Host.events, "toast: 取消"));
        assertNull(StubServer.last("user/thirdPlatformLogin"));
        assertFalse(Host.events.contains("toast: 账号登录成功！"));
    }

    @Test
    public void switchAccountSignsBothOut() throws Exception {
        start();
        LoginManager.setAccount(new AccessToken("fbtoken", "4711"));
        GoogleSignIn.setAccount(new GoogleSignInAccount("g42", "ann@mail.test", "Ann"));
        signIn("fb_login_btn");
        signIn("google_login_btn");
        assertNotNull(AccessToken.getCurrentAccessToken());
        assertNotNull(GoogleSignIn.getLastSignedInAccount(game));
        // A one-element array lets the anonymous callback set a flag the test can read, since a
        // captured local must be effectively final.
        final boolean[] switched = {false};
        ZGamesSDKApi.switchAccount(new SwitchCallback() {
            @Override
            public void onSwitchAccount() {
                switched[0] = true;
            }
        });
        // settle() runs the main looper, so any work the switch posted has finished before the
        // checks.
        Host.settle();
        assertTrue(switched[0]);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
    }
}
