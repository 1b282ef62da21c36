/*
 * Sends a GET and a POST through UHttpUtils to StubServer with a value holding a space, an
 * ampersand and non-ASCII characters. StubServer must decode the same value in both cases, so both
 * methods have to URL-encode their parameters, and both replies must carry code 200.
 */
package com.landeza.integrate.zylog;

import static org.junit.Assert.assertEquals;

import com.zy.stub.StubServer;
import com.zy.test.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UHttpUtilsTest {
    @Test
    public void getAndPostReachTheServerEncoded() throws Exception {
        Host.start();
        // StubServer.PORT keeps the base URL in step with wherever StubServer listens.
        String base = "http://127.0.0.1:" + StubServer.PORT + "/";
        assertEquals(200, new JSONObject(UHttpUtils.httpGet(base + "api/payway",
                Collections.singletonMap("userId", "张 1&2"))).getInt("code"));
        assertEquals("张 1&2", StubServer.last("api/payway").get("userId"));
        assertEquals(200, new JSONObject(UHttpUtils.httpPost(base + "api/submitInit",
                Collections.singletonMap("source", "张 1&2"))).getInt("code"));
        assertEquals("张 1&2", StubServer.last("api/submitInit").get("source"));
    }
}
