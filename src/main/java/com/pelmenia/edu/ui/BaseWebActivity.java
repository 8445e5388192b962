/*
 * Base for web screens. onCreate sets the web layout and copies the session user's id into the
 * static userId, or 0 when there is no user. Subclasses then call initUI to wire the WebView and
 * its clients, and loadUrl to open a page. loadFinish and refreshTitle are empty hooks that run
 * when a page finishes and when a title arrives.
 */
package com.pelmenia.edu.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelmenia.edu.R;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.network.CanYouAPI;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A screen that shows a web page. Subclasses call initUI() and then loadUrl().
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebActivity extends BaseActivity {

    /**
     * Static, so every web screen sees the value set by the most recent onCreate.
     */
    public static int userId = 0;
    protected WebView webView;
    /**
     * loadUrl sets it to false, and onPageFinished sets it to true before calling loadFinish.
     */
    protected boolean isloadFinish = false;
    protected String webTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        if (Data.user != null) {
            userId = Data.user.getId();
        } else {
            userId = 0;
        }
    }

    protected void initUI() {
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                isloadFinish = true;
                loadFinish();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webTitle = title;
                refreshTitle();
            }

            // Left alone, the library grants every page the location; the user decides instead.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                askLocation(BaseWebActivity.this, origin, callback);
            }
        });
    }

    /**
     * A path such as "/customer/message" is loaded from the portal host. The page gets the
     * app_token cookie.
     */
    protected void loadUrl(String url) {
        // Any string starting with "http", including https, is used unchanged.
        if (!url.startsWith("http")) {
            url = CanYouAPI.HOST + url;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is set for the final URL, after HOST is added, and flushed before loading so
        // that the first request can carry it.
        cookieManager.setCookie(url, "app_token=" + Data.token);
        cookieManager.flush();
        isloadFinish = false;
        webView.loadUrl(url);
    }

    protected void setWebTitle(boolean show) {
        // Nothing changes when show is false or no title has arrived yet; the current title stays.
        if (show && !TextUtils.isEmpty(webTitle)) {
            setTitle(webTitle);
        }
    }

    protected void loadFinish() {
    }

    protected void refreshTitle() {
    }
}
