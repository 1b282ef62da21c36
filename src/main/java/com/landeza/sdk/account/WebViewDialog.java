/*
 * Shows a full-screen dialog that loads one page into a WebView, either with GET or with POST when
 * post data is supplied. Title, URL and post data come from the argument bundle. Page JavaScript
 * can call getClient to close the dialog or switch accounts, and alerts are shown as native
 * dialogs. The static overrideUrlLoading sends WeChat-pay and Alipay links to other apps through
 * intents and keeps plain http(s) links inside the WebView.
 */
package com.landeza.sdk.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.antiaddiction.sdk.AntiAddictionKit;
import com.landeza.sdk.manager.SDKGamesManager;
import com.landeza.sdk.utils.string.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description : 通用WebViewDialog
 *
 */
public class WebViewDialog extends DialogFragment {

    public static final String TAG = "WebViewDialog";
    private TextView bf_tv_title;
    private String title;
    //页面URL地址
    private String url;
    /**
     * Read from the "postdata" argument; when it is non-empty the page is requested with POST, and
     * its bytes in the platform default charset form the body.
     */
    private String postData;

    private android.webkit.WebView webView;

    private ProgressBar progressBar;

    private Activity instance;

    private Bundle mBundle;

    public WebViewDialog() {
    }

    /**
     * The bundle is read in onCreateView under the keys "title", "url" and "postdata", so it must
     * be non-null by the time the view is built.
     */
    public static WebViewDialog newInstance(Bundle bundle) {
        WebViewDialog fragment = new WebViewDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this.getActivity();
        setStyle(STYLE_NO_FRAME, ResourceUtil.getStyleId(instance, "dialog"));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Hides the status and navigation bars with immersive flags and the fullscreen window flag
        // each time the dialog becomes visible, centring the window.
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        //隐藏系统栏，沉浸式全屏
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager wm = window.getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceUtil.getLayoutId(instance, "zy_webview_commen"),
                container, false);
        bf_tv_title = (TextView) v.findViewById(ResourceUtil.getId(instance, "zy_tv_title"));
        // A missing "title" leaves the header view hidden further down; a missing "url" is passed
        // straight to the load call.
        mBundle = getArguments();
        title = mBundle.getString("title");
        url = mBundle.getString("url");
        postData = mBundle.getString("postdata");
        bf_tv_title.setText(title);

        v.findViewById(ResourceUtil.getId(instance, "zy_back"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        progressBar = (ProgressBar) v.findViewById(ResourceUtil.getId(instance, "progressbar"));
        webView = (android.webkit.WebView) v.findViewById(ResourceUtil.getId(instance, "webview"));
        // Makes the @JavascriptInterface methods of this fragment, here getClient, callable from
        // page scripts as android.getClient(...).
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        //WebView加载web资源
        WebSettings settings = webView.getSettings();
        //支持javascript
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A null or empty postData means a plain GET; anything else sends a POST to the same URL.
        if (postData == null || postData.equals("")) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, postData.getBytes());
        }
        if (title == null) {
            v.findViewById(ResourceUtil.getId(instance, "zy_head")).setVisibility(View.GONE);
        }

        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置可以支持缩放
        settings.setSupportZoom(true);
        //设置出现缩放工具
        settings.setBuiltInZoomControls(true);

        // Pinch zoom stays enabled, while the on-screen zoom buttons that setBuiltInZoomControls
        // would add are hidden.
        settings.setDisplayZoomControls(false);

        return v;
    }

    /**
     * 提供给js的接口
     */
    @JavascriptInterface
    public void getClient(String function) {
        // "1" only closes the dialog; "2" also signs out. Any other value does nothing.
        if (function.equals("1")) {
            dismiss();
        } else if (function.equals("2")) {
            // Order: the game's init callback is told to switch account, the game bar is marked
            // logged out, the dialog closes, and the anti-addiction session ends last.
            SDKGamesManager.getInstance().getSdkManager().getInitCallBack().switchAccount();
            SDKGamesManager.getInstance().getGameBarManager().setLogin(false);
            dismiss();
            AntiAddictionKit.logout();
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every in-page navigation goes through the shared static handler, using this dialog's
            // activity for any intents.
            return overrideUrlLoading(instance, view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // For these four certificate errors the load is cancelled and the page is not shown.
            if (error.getPrimaryError() == SslError.SSL_DATE_INVALID
                    || error.getPrimaryError() == SslError.SSL_EXPIRED
                    || error.getPrimaryError() == SslError.SSL_INVALID
                    || error.getPrimaryError() == SslError.SSL_UNTRUSTED) {
                handler.cancel();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The progress bar is shown when each page starts and hidden when it finishes, so it
            // also reappears for navigations inside the WebView.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Shows the page's alert text in a native non-cancelable dialog with one OK button.
            AlertDialog.Builder b = new android.app.AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton("确定", null);
            b.setCancelable(false);
            b.create().show();
            // The JS result is confirmed right away, so page scripts continue without waiting for
            // the user to press OK; returning true stops the WebView's own alert.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is passed to the bar unchanged.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String arg) {
            super.onReceivedTitle(view, arg);
        }

    };

    /**
     * 微信、支付宝链接交给系统打开，其它http链接在WebView内加载（PayWebActivity同用）
     */
    static boolean overrideUrlLoading(final Activity instance, WebView view, String url) {
        // The WeChat pay URL is loaded in the view with a Referer header, and an ACTION_VIEW
        // intent for the same URL is also started.
        if (url.startsWith("https://wx.tenpay.com/")) {
            // Map 请求头
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", "https://sdk.vendor.example");
            view.loadUrl(url, extraHeaders);
            // 交给系统打开微信支付链接
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url_ = Uri.parse(url);
            intent.setData(content_url_);
            instance.startActivity(intent);
            return true;
        }
        // The "alipay" prefix also matches "alipays:", so both schemes are handed to the system;
        // returning true keeps the WebView from loading them itself.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // Reached when startActivity throws, for example when no installed app handles the
                // scheme; the dialog offers to open the Alipay download page in a browser.
                new AlertDialog.Builder(instance)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                instance.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                            }
                        }).setNegativeButton("取消", null).show();
            }
            return true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
            view.loadUrl(url);
            return true;
        }
        // Links with any other scheme also return true without loading anything, so the WebView
        // ignores them.
        return true;
    }

}
