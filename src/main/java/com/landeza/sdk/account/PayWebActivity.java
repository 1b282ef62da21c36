package com.landeza.sdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landeza.sdk.callbacK.PayCallBack;
import com.landeza.sdk.manager.SDKGamesManager;

import java.util.HashMap;
import java.util.Map;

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
                if (function.equals("1")) {
                    payCallBack.paySuccess();
                } else {
                    payCallBack.payFail();
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //未返回结果离开页面视为支付失败
        getClient("0");
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Payment-page URLs load in the WebView with an extra Referer header and are also
            // handed to the system as a VIEW intent.
            if (url.startsWith("https://wx.tenpay.com/")) {
                // Map 请求头
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://sdk.vendor.example");
                view.loadUrl(url, extraHeaders);
                // 交给系统打开微信支付链接
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(PayWebActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            }
            return true;
        }
    };
}
