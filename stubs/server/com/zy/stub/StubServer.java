// Stand-in for the servers the SDK talks to: the platform server (user/*, order/*, the payment
// page, center/index, userProtocol.html), the log server (api/*, client/log/payment) and the
// ID-check service (idcheck). One HTTP server on 127.0.0.1:18080, state in memory, every answer
// computed from the request and from what earlier requests left.
package com.zy.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * start() binds one handler for every path; serve() merges query and body parameters into one map,
 * logs it under the path and sends what answer() builds. serve, reset, last and markPaid all lock
 * the class, so a test thread never sees a request half handled.
 */
public final class StubServer {
    public static final int PORT = 18080;
    /** 各路径收到的请求参数，按到达顺序（路径如 "user/login"） */
    public static final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
    /** 已发出的验证码：手机号（无手机号时为邮箱）-> 验证码 */
    public static final Map<String, String> codes = new HashMap<String, String>();
    /** 平台订单：transactionId -> 是否已支付 */
    public static final Map<String, Boolean> orders = new LinkedHashMap<String, Boolean>();
    // Settings a test may change; reset() restores them. order/create answers with classPath
    // (external pay app) when classPath is set, else with publicKey (Google) when it is not
    // empty, else with the payment page's url; refuseOrders makes it answer 105. The path named by
    // garble answers a text that is not JSON.
    public static String isAbroad, thirdArr, version, payExInfo, publicKey, classPath, packagePath, garble;
    /**
     * api/payway reports confineChannelPay and isWapPay as they stand; refuseOrders makes
     * order/create fail even for a known user.
     */
    public static boolean confineChannelPay, isWapPay, refuseOrders;
    /** 最近一次应答的时刻（System.currentTimeMillis），供宿主判断网络应答是否都已到达 */
    public static volatile long lastServed;

    /**
     * HMAC-SHA256 key the idcheck caller must use to sign "name=…&idNumber=…".
     */
    private static final String ID_CHECK_KEY = "zy-idcheck-key";
    /**
     * Only these fields go into a sign-in reply, so the stored password and reset key stay out of
     * it.
     */
    private static final String[] USER_FIELDS = {"userId", "userName", "userType", "accountType", "email",
            "phoneNumber", "thirdPartyId", "token", "appKey"};
    /**
     * A user's position here fixes its userId (10001 + index), and the list size numbers
     * quick-registered names.
     */
    private static final List<JSONObject> users = new ArrayList<JSONObject>();
    /**
     * userId to the log server token; a userId absent here makes api/login report isRegister true.
     */
    private static final Map<String, String> logins = new HashMap<String, String>();
    /**
     * Purchase tokens charged by order/googleCharge and not yet consumed; a token charged twice
     * appears twice.
     */
    private static final List<String> purchases = new ArrayList<String>();
    /**
     * One counter for both order kinds: order/create then api/order gives T1 then L2.
     */
    private static int seq;
    private static HttpServer server;

    static {
        // Sets the default settings before any test touches them.
        reset();
    }

    /**
     * A second call returns at once; the socket listens on loopback only, and a backlog of 0 lets
     * the system pick its default.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /**
     * Clears state and settings but leaves the server running and lastServed untouched.
     */
    public static synchronized void reset() {
        received.clear();
        codes.clear();
        orders.clear();
        users.clear();
        logins.clear();
        purchases.clear();
        seq = 0;
        isAbroad = "false";
        thirdArr = "";
        version = "";
        payExInfo = "";
        publicKey = "";
        classPath = null;
        packagePath = "";
        confineChannelPay = false;
        isWapPay = false;
        refuseOrders = false;
        garble = null;
    }

    /** 最近一次发到该路径的参数，没有时为 null */
    public static synchronized Map<String, String> last(String path) {
        List<Map<String, String>> list = received.get(path);
        // A list exists only once serve() has added to it, so it is never empty here.
        return list == null ? null : list.get(list.size() - 1);
    }

    public static synchronized void markPaid(String transactionId) {
        orders.put(transactionId, true);
    }

    private static synchronized void serve(HttpExchange exchange) throws IOException {
        // Drops the leading slash, so "/user/login" becomes the key "user/login" used by received
        // and the switch.
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> p = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        // The body is parsed after the query, so a key sent in both keeps the body's value.
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        if (!received.containsKey(path)) {
            received.put(path, new ArrayList<Map<String, String>>());
        }
        // Recorded before answering, so requests that end in 403 are listed in received too.
        received.get(path).add(p);
        String body;
        try {
            // The base comes from the Host header, so page URLs point back at the host and port
            // the client used.
            body = answer(path, p, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
        } catch (Exception e) {
            // Any exception, such as a missing parameter, a number that does not parse or bad
            // JSON, turns into 403.
            body = null;
        }
        byte[] out = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        // A body starting with "<" is served as HTML, anything else as JSON.
        exchange.getResponseHeaders().set("Content-Type", (out.length > 0 && body.startsWith("<")
                ? "text/html" : "application/json") + "; charset=utf-8");
        // A length of -1 tells HttpExchange there is no body; the "busy" text still goes out with
        // 200.
        exchange.sendResponseHeaders(body == null ? 403 : 200, out.length == 0 ? -1 : out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
        // Set only after the response stream is closed, so the client can already read the reply.
        lastServed = System.currentTimeMillis();
    }

    private static void parse(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            // A pair without "=" maps its name to "", and URLDecoder turns "+" into a space.
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** The reply for a request; null answers HTTP 403 (an unknown path or a bad ID-check sign). */
    private static String answer(String path, Map<String, String> p, String base) throws Exception {
        JSONObject user;
        String dest;
        // Checked before the switch, so even an unknown path answers "busy" with 200.
        if (path.equals(garble)) {
            return "busy";
        }
        switch (path) {
            case "user/submitInit":
                return ok(new JSONObject().put("isAbroad", isAbroad).put("thirdArr", thirdArr));
            case "user/arouseTapTap":
                return ok(new JSONObject().put("version", version));
            case "user/register":
                // With operator 2 the name is generated: with three users stored it is "zy100003".
                String name = "2".equals(p.get("operator")) ? "zy" + (100000 + users.size()) : p.get("userName");
                // A taken name fails with 101 and creates nothing.
                if (find("userName", name) != null) {
                    return fail(101, "account exists");
                }
                return signIn(newUser(name, p));
            case "user/login":
                user = find("userName", p.get("userName"));
                if (user == null) {
                    return fail(105, "account does not exist");
                }
                return user.getString("password").equals(p.get("password")) ? signIn(user) : fail(102, "wrong password");
            case "user/verifyPhoneLogin":
                // Codes are keyed by phone; a phone with no code sent never matches, so it fails
                // with 106.
                if (!p.get("verifyNum").equals(codes.get(p.get("phone")))) {
                    return fail(106, "wrong verification code");
                }
                user = find("phoneNumber", p.get("phone"));
                // An unknown phone signs in as a new account named after that phone.
                return signIn(user != null ? user : newUser(p.get("phone"), p));
            case "user/getRegisterVerifyNum":
            case "user/sendSMS":
                // Each send replaces any earlier code for that phone.
                send(p.get("phone"));
                return ok(new JSONObject());
            case "user/forgetPwd":
                user = find("userName", p.get("userName"));
                if (user == null) {
                    return fail(105, "account does not exist");
                }
                // The code goes to the phone when one is bound, else to the e-mail.
                dest = user.getString("phoneNumber").isEmpty() ? user.getString("email") : user.getString("phoneNumber");
                if (dest.isEmpty()) {
                    return fail(106, "no e-mail or phone bound");
                }
                send(dest);
                // Each call stores a fresh key, so only the latest forgetPwd reply can reset the
                // password.
                user.put("key", UUID.randomUUID().toString());
                return ok(new JSONObject(user, new String[]{"email", "phoneNumber", "userId", "key"}));
            case "user/resetPassword":
                user = find("userId", p.get("userId"));
                if (user == null) {
                    return fail(105, "account does not exist");
                }
                dest = user.getString("phoneNumber").isEmpty() ? user.getString("email") : user.getString("phoneNumber");
                // Needs the key from the latest forgetPwd and the code sent to the same phone or
                // e-mail.
                if (!p.get("key").equals(user.optString("key")) || !p.get("verifyCode").equals(codes.get(dest))) {
                    return fail(106, "wrong verification code");
                }
                user.put("password", p.get("password"));
                return ok(new JSONObject());
            case "user/thirdPlatformLogin":
                // An existing third-party user must match both thirdPartyId and accountType;
                // otherwise a new user is made.
                for (JSONObject u : users) {
                    if (u.getString("thirdPartyId").equals(p.get("thirdPartyId"))
                            && u.getString("accountType").equals(p.get("accountType"))) {
                        return signIn(u);
                    }
                }
                return signIn(newUser(p.get("userName"), p));
            case "user/loginOut":
            case "user/bindZone":
            case "user/submitGameUserInfo":
                // These paths only check that the userId exists.
                return find("userId", p.get("userId")) == null ? fail(105, "account does not exist") : ok(new JSONObject());
            case "order/create":
                if (refuseOrders || find("userId", p.get("userId")) == null) {
                    return fail(105, "account does not exist");
                }
                String id = "T" + (++seq);
                orders.put(id, false);
                JSONObject data = new JSONObject().put("transactionId", id).put("channelProduct", p.get("productId"));
                // A set classPath wins even when publicKey is not empty.
                if (classPath != null) {
                    return ok(data.put("classPath", classPath).put("packagePath", packagePath).put("publicKey", publicKey));
                }
                return ok(publicKey.isEmpty() ? data.put("url", base + "order/payPage?transactionId=" + id)
                        : data.put("publicKey", publicKey));
            case "order/googleCharge":
                if (!orders.containsKey(p.get("transactionId"))) {
                    return fail(106, "unknown order");
                }
                // Marks the order paid and keeps the token so order/googleConsumer can consume it
                // once.
                orders.put(p.get("transactionId"), true);
                purchases.add(p.get("purchaseToken"));
                return ok(new JSONObject().put("transactionId", p.get("transactionId")));
            case "order/googleConsumer":
                // List.remove drops one occurrence, so consuming the same token again fails with
                // 106.
                return purchases.remove(p.get("purchaseToken")) ? ok(new JSONObject()) : fail(106, "unknown purchase");
            case "order/payPage":
                // The page reports "1" when googleCharge or markPaid has marked the order paid,
                // else "0", also for an unknown id.
                return "<html><body><script>window.android.getClient(\""
                        + (Boolean.TRUE.equals(orders.get(p.get("transactionId"))) ? 1 : 0) + "\");</script></body></html>";
            case "center/index":
                return "<html><body><p>" + p.get("userName") + "</p>"
                        + "<button onclick=\"window.android.getClient('2')\">切换账号</button>"
                        + "<button onclick=\"window.android.getClient('1')\">返回游戏</button></body></html>";
            case "userProtocol.html":
                return "<html><body><p>用户协议：使用本游戏即表示同意遵守本协议。</p></body></html>";
            case "api/login":
                // The token parameter is JSON text whose "token" field must be the one from the
                // user's latest platform sign-in.
                JSONObject token = new JSONObject(p.get("token"));
                user = find("token", token.getString("token"));
                if (user == null) {
                    return fail(105, "account does not exist");
                }
                String uid = user.getString("userId");
                boolean isRegister = !logins.containsKey(uid);
                // Every api/login issues a new log server token, replacing the earlier one.
                logins.put(uid, UUID.randomUUID().toString());
                return ok(new JSONObject().put("userId", uid).put("token", logins.get(uid))
                        .put("thirdId", uid).put("isRegister", isRegister));
            case "api/order":
                // api/order only works after api/login for that userId.
                if (!logins.containsKey(p.get("userId"))) {
                    return fail(105, "account does not exist");
                }
                return ok(new JSONObject().put("transactionId", "L" + (++seq)).put("oExInfo", p.get("exInfo"))
                        .put("channelProduct", p.get("productId")));
            case "api/payway":
                return ok(new JSONObject().put("confineChannelPay", confineChannelPay).put("isWapPay", isWapPay)
                        .put("exInfo", payExInfo));
            case "api/wapOrder":
            case "api/wapPayOrder":
                return ok(new JSONObject().put("oExInfo", base + "order/payPage?transactionId=" + p.get("transactionId")));
            case "api/submitInit":
            case "api/submitLogin":
            case "api/submitEntergame":
            case "api/submitGameUserInfo":
            case "client/log/payment":
            case "api/payment":
                // Log endpoints accept anything and answer an empty success.
                return ok(new JSONObject());
            case "idcheck":
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(ID_CHECK_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                byte[] sign = mac.doFinal(("name=" + p.get("name") + "&idNumber=" + p.get("idNumber"))
                        .getBytes(StandardCharsets.UTF_8));
                // %064x gives the signature as 64 lowercase hex digits, zero-padded; any mismatch
                // answers 403.
                if (!String.format("%064x", new BigInteger(1, sign)).equals(p.get("sign"))) {
                    return null;
                }
                // This reply skips the code/data envelope; the name is trimmed before the check.
                return new JSONObject().put("result", idMatches(p.get("name").trim(), p.get("idNumber")) ? 1 : 0).toString();
            default:
                return null;
        }
    }

    /** GB 11643: the 18th char is the check char of the 17 digits before it. */
    private static boolean idMatches(String name, String idNumber) {
        // Fails on a blank name or when the number is not 17 digits followed by a digit or X.
        if (name.isEmpty() || !idNumber.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weight is 2^(17-i) mod 11: for i = 0 that is 131072 mod 11 = 7, for i = 16 it is
            // 2.
            sum += (idNumber.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        // The remainder indexes the check chars: 0 gives '1', 2 gives 'X'; a lowercase x passes
        // through toUpperCase.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }

    /**
     * First match in creation order; optString turns a missing field into "" and a number into
     * text, so userId "10002" matches the stored 10002.
     */
    private static JSONObject find(String field, String value) {
        for (JSONObject u : users) {
            if (u.optString(field).equals(value)) {
                return u;
            }
        }
        return null;
    }

    /**
     * userType and accountType must be present and numeric, or the request ends in 403; a name
     * containing "@" becomes the e-mail when none is sent.
     */
    private static JSONObject newUser(String name, Map<String, String> p) throws JSONException {
        String email = p.containsKey("email") ? p.get("email") : "";
        JSONObject user = new JSONObject().put("userId", 10001 + users.size()).put("userName", name)
                .put("password", p.containsKey("password") ? p.get("password") : "")
                .put("userType", Integer.parseInt(p.get("userType"))).put("accountType", Integer.parseInt(p.get("accountType")))
                .put("email", email.isEmpty() && name.contains("@") ? name : email)
                .put("phoneNumber", p.containsKey("phone") ? p.get("phone") : "")
                .put("thirdPartyId", p.containsKey("thirdPartyId") ? p.get("thirdPartyId") : "")
                .put("appKey", p.get("appKey"));
        users.add(user);
        return user;
    }

    /**
     * A fresh token on every sign-in replaces the old one, so api/login with an earlier token
     * fails.
     */
    private static String signIn(JSONObject user) throws JSONException {
        user.put("token", UUID.randomUUID().toString());
        return ok(new JSONObject(user, USER_FIELDS));
    }

    private static void send(String dest) {
        // Always six digits, from 100000 to 999999.
        codes.put(dest, String.valueOf(100000 + new Random().nextInt(900000)));
    }

    /**
     * Success envelope: code 200, empty error_msg, the data object.
     */
    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 200).put("error_msg", "").put("data", data).toString();
    }

    /**
     * Failure uses the same envelope with an empty data object, so callers read code first.
     */
    private static String fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("error_msg", msg).put("data", new JSONObject()).toString();
    }
}
