/*
 * Runs UploadServer's init, login and pay reports against StubServer once the test activity is up,
 * then checks what each endpoint received. It checks the init sign, and that the user id set on
 * the LoginResult reaches both the login record and the payment record.
 */
package com.landeza.integrate.helper;

import static com.landeza.integrate.ZYSDKTest.cfg;
import static com.landeza.integrate.ZYSDKTest.md5;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.landeza.integrate.bean.LoginResult;
import com.landeza.integrate.bean.PayParams;
import com.zy.stub.StubServer;
import com.zy.test.Host;
import com.zy.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadServerTest {
    @Test
    public void uploadsInitLoginAndPay() throws Exception {
        Host.start();
        Context c = Host.launch(TestActivity.class, null);
        Host.settle();
        StubServer.reset();
        LoginResult r = new LoginResult();
        r.setUserId("7");
        UploadServer.init(c);
        UploadServer.login(c, r);
        UploadServer.pay(c, new PayParams());
        // Settling again lets all three reports reach StubServer before its records are read.
        Host.settle();
        // The expected sign is the MD5 of appId, the literal 1, advChannel and logKey joined in
        // that order.
        assertEquals(md5(cfg("appId") + 1 + cfg("advChannel") + cfg("logKey")), StubServer.last("api/submitInit").get("sign"));
        assertEquals("7", StubServer.last("api/submitLogin").get("userId"));
        assertEquals("7", StubServer.last("client/log/payment").get("userId"));
    }
}
