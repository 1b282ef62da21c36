/*
 * Shows a payment page in a full-screen WebView and waits for the page to call getClient through
 * window.android. That call, or the back key, reports a result to the pay callback and closes the
 * activity.
 */
package com.landeza.sdk.account;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landeza.sdk.callbacK.PayCallBack;
import com.landeza.sdk.manager.SDKGamesManager;

/**
 * @description : 支付页面，显示intent的"url"，页面通过js接口getClient返回支付结果
 */
public class PayWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // Page scripts see this object as window.android and report the result with getClient.
        webView.addJavascriptInterface(this, "android");
        webView.setWebViewClient(webViewClient);
        WebSettings settings = webView.getSettings();
        //支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The URL comes from the intent's url extra and is loaded as given.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 提供给js的接口："1"支付成功，其它为支付失败
     */
    @JavascriptInterface
    public void getClient(final String function) {
        // js接口不在主线程调用
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayCallBack payCallBack = SDKGamesManager.getInstance().getSdkManager().getPayCallBack();
                // This is an exact string match: "1" reports success, while "0", "" or "2" all
                // report failure.
                if (function.equals("1")) {
                    payCallBack.paySuccess();
                } else {
                    payCallBack.payFail();
                }
                finish();
            }
        });
    }

    /**
     * super.onBackPressed is not called; getClient finishes the activity instead.
     */
    @Override
    public void onBackPressed() {
        //未返回结果离开页面视为支付失败
        getClient("0");
    }

    /**
     * Built in the field initializer, which runs before onCreate, so it is already set when the
     * WebView receives it.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 与WebViewDialog相同：微信、支付宝链接交给系统打开
            return WebViewDialog.overrideUrlLoading(PayWebActivity.this, view, url);
        }
    };
}
