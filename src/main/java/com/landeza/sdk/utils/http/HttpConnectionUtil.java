/*
 * Makes one HTTP request per call on a new thread and posts the outcome to the main looper. POST
 * form-encodes params into the body; GET ignores params and requests the url as given. result
 * stays null on a non-2xx code or an I/O error, and the main-thread step turns that into onFault.
 * Otherwise onComplete gets the UTF-8 body and the caller's attachment.
 */
package com.landeza.sdk.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步http请求：在子线程中请求，结果回调在主线程
 */
public class HttpConnectionUtil {

    public enum HttpMethod {
        GET, POST
    }

    public interface HttpConnectionCallback {
        void onComplete(String result, Object attachment);

        void onFault();
    }

    /**
     * Bound to the main looper once when the class loads, so callbacks run on the UI thread no
     * matter which thread called asyncConnect.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * POST时参数以表单提交；GET时直接请求调用方拼好的url。
     * 网络异常或返回码不是2xx时回调onFault
     */
    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
                                    final Object attachment, final HttpConnectionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    if (method == HttpMethod.POST) {
                        StringBuilder body = new StringBuilder();
                        // Entries become key=value pairs joined with &, each side URL-encoded, in
                        // map iteration order: {a:1, b:"x y"} gives a=1&b=x+y. String.valueOf
                        // turns a null value into "null".
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            if (body.length() > 0) {
                                body.append('&');
                            }
                            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                        }
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    // Sends the request and reads the status; a code outside 200 to 299 leaves
                    // result null and the body unread.
                    int code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((count = in.read(buffer)) > 0) {
                            bytes.write(buffer, 0, count);
                        }
                        in.close();
                        // An empty 2xx body gives "", not null, so it still goes to onComplete.
                        result = bytes.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String response = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            callback.onFault();
                        } else {
                            callback.onComplete(response, attachment);
                        }
                    }
                });
            }
        }).start();
    }
}
