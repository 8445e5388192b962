/*
 * Hosts a Tencent X5 WebView showing portal pages, with its own title bar, progress bar and error
 * overlay. When the device is offline, onCreateView returns a bare error layout and initUI never
 * runs, so webView, settings and handler stay null; the null checks in loadUrl, refresh, canGoBack
 * and the lifecycle methods guard against that. Subclasses call loadUrl, which records the page
 * host, and setCookies writes the app token cookie only for URLs on that host. The WebViewClient
 * handles dial, SMS, logout, password and login links natively, while the WebChromeClient drives
 * the progress bar and the title. JavaScript is turned on in onResume and off in onStop.
 */
package com.pelmenia.edu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmenia.edu.R;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.ui.BaseActivity;
import com.pelmenia.edu.ui.LoginActivity;
import com.pelmenia.edu.ui.ResetActivity;
import com.pelmenia.edu.ui.view.WebViewProgressBar;
import com.pelmenia.edu.util.CanYouLog;
import com.pelmenia.edu.util.SPUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class BaseMessageWebFragment extends BaseFragment implements
        View.OnClickListener{
//    加载进度类
    private WebViewProgressBar progressBar;
//  webview 容器 view
    protected WebView webView;
//   webview 设置
    private WebSettings settings;
//  上方 标题
    protected TextView mTitle;
//  设置icon
    private ImageView ivMessage;
//  上方绿色部分
    private Toolbar toolbar;
//  App页面
    private Activity mActivity;
//  App上下文
    private Context mContext;
//  错误view
    private View mErrorView;
//  标记当前是否显示错误页面
    boolean mIsErrorPage = false;
//  消息
    private Handler handler;
//  标题
    protected AppBarLayout llTitle;
//  标题返回键
    protected ImageView ivBack;
//  页面所属主机，仅向该主机写入 Cookie
    private String mCookieHost;


    /**
     * Keeps a Context of its own here, because the one in BaseFragment is private; both refer to
     * the same attached context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
//        设置内容体
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_message_webview, null);
//        网络错误页面
        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.webview_error, null);
        // checkNetworkState also shows the "no network" toast. Returning errorView here skips
        // initUI, so this view never gets a WebView.
        if (!checkNetworkState()) {
//          没有网络的状态下 返回错误页面
            return errorView;
        }
        mActivity = getActivity();
        initUI(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    /**
     * Unlike goBack, this calls webView directly, so it requires a view that was created online.
     */
    public void webViewBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }
    /**
     * Posted 200 ms after loading reaches 100%, and removed again in onDestroyView so it cannot
     * run once the page is torn down.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
           progressBar.setVisibility(View.GONE);
        }
    };
    protected void initUI(View view) {
        llTitle = view.findViewById(R.id.ll_title);
        mTitle = view.findViewById(R.id.toolbar_title);
        ivBack = view.findViewById(R.id.iv_back);
        // The back icon goes through onClick to goBack, which steps back in page history rather
        // than closing the screen.
        ivBack.setOnClickListener(this);
//       初始化 progressBar
        progressBar = new WebViewProgressBar(mContext);
//       加载进度条
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressBar.setVisibility(View.GONE);
//        webview容器
        webView = view.findViewById(R.id.webview);
//        参数是：去掉竖直每个边的滚动条

        webView.setVerticalScrollBarEnabled(false);

        // The progress bar is added as a child of the WebView, so it draws over the top of the
        // page.
        webView.addView(progressBar);
        handler = new Handler();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pages are open to a debugger only in a debuggable build.
            webView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        settings = webView.getSettings();

        // 设置缓存模式：LOAD_DEFAULT 根据cache-control决定是否从网络上取数据
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);

        // Forwards to the default history update only for URLs that match one of the listed
        // patterns; any other URL returns without calling super.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (url.startsWith("tel:")) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                } else if (url.startsWith("sms:")) {
                    // 短信发送页面
                    super.doUpdateVisitedHistory(view, url, isReload);
                } else if (url.contains("h5.school.example/logout")) {
//                    登出页面

                    super.doUpdateVisitedHistory(view, url, isReload);
                } else if (url.contains("h5.school.example/home")) {
//                    首页
                    super.doUpdateVisitedHistory(view, url, isReload);
                } else if (url.contains("h5.school.example/pwd")) {
//                    设置
                    super.doUpdateVisitedHistory(view, url, isReload);
                } else if (url.indexOf("http://app.school.example/portal/msg") != -1) {
//                  消息
                    super.doUpdateVisitedHistory(view, url, isReload);
                } else if (url.indexOf("http://app.school.example/portal/mine") != -1) {
//                  个人信息
                    super.doUpdateVisitedHistory(view, url, isReload);
                }else if (url.contains("/app/login?redirect_url") ) {
//                登录
                    super.doUpdateVisitedHistory(view, url, isReload);
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
//                    拨号页面
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(dialIntent);
                    return true;
                } else if (url.startsWith("sms:")) {
                    // 调用系统短信发送界面
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(smsIntent);
                    return true;
                } else if (url.contains("h5.school.example/logout")) {
//                    退出页面
                    Data.token = "";
                    saveToken("");
                    saveFlag(false);
                    goActivity(LoginActivity.class);
                    getActivity().finish();
                    return true;
                } else if (url.contains("h5.school.example/home")) {
//                    首页
                    return true;
                } else if (url.contains("h5.school.example/pwd")) {
//                    设置
                    goActivity(ResetActivity.class);
                    return true;
                } else if (url.indexOf("http://app.school.example/portal/msg") != -1) {
                    // The token cookie is written again before the default decision. setCookies
                    // skips any host other than mCookieHost, so links to other sites never receive
                    // the token.
                    setCookies(url);
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (url.indexOf("http://app.school.example/portal/mine") != -1) {
//                    个人信息页
                    setCookies(url);
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (url.contains("/app/login?redirect_url") ) {
//                登录
                    setCookies(url);
                    // Cookies are refreshed, but the login page itself is never loaded in the
                    // WebView.
                    return true;
                } else {
                    setCookies(url);

                    return super.shouldOverrideUrlLoading(view, url);
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Stops repeated errors from stacking several overlays; hideErrorPage clears the
                // flag.
                if (mIsErrorPage) {
                    return;
                }
//                显示自定义错误页面
                showErrorPage(errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
//                当页面显示进度达到 100 ，
                if (newProgress == 100) {
                    progressBar.setProgress(100);
                    // The bar sits at full width for 200 ms before the runnable hides it.
                    handler.postDelayed(runnable,200);

                        // With page history, the bar shows the page title and the back arrow. On
                        // the first page it shows the fixed "消息" title and hides the arrow.
                        if (BaseMessageWebFragment.this.webView != null
                                && llTitle != null && BaseMessageWebFragment.this.webView.canGoBack()) {
                            llTitle.setVisibility(View.VISIBLE);
                            mTitle.setText(BaseMessageWebFragment.this.webView.getTitle());
                            ivBack.setVisibility(View.VISIBLE);
                        } else if(llTitle!=null) {
                            llTitle.setVisibility(View.VISIBLE);
                            mTitle.setText("消息");
                            ivBack.setVisibility(View.GONE);
                        }
                    } else {
                        // A new load after the bar was hidden makes it visible again.
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                // Raises small values to 5 so the bar is visible from the start; for example 0
                // becomes 5, while 100 stays 100. super also receives the adjusted value.
                newProgress = newProgress<5?5:newProgress;
                progressBar.setProgress(newProgress);
                super.onProgressChanged(webView, newProgress);
            }
            // 接收网页图标
            @Override
            public void onReceivedIcon(WebView webView, Bitmap bitmap) {
                super.onReceivedIcon(webView, bitmap);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // The page gets the location only when the user allows it.
                BaseActivity.askLocation(getActivity(), origin, callback);
            }
        });
    }

//   加载 url
    protected void loadUrl(String url) {
        // The WebView is null when the view was created offline.
        if (webView == null) {
            return;
        }
        if (checkNetworkState()) {
            mCookieHost = Uri.parse(url).getHost();
            setCookies(url);
            webView.loadUrl(url);
        }
    }

//   重新加载当前 url
    private void reloadUrl(String url) {
        if (webView == null) {
            return;
        }
        if (checkNetworkState()) {
            setCookies(url);
            webView.loadUrl(url);
        }
    }
//    设置Cookie

    private void setCookies(String url) {
        if (url == null) {
            return;
        }
        String host = Uri.parse(url).getHost();
        // Before any loadUrl, mCookieHost is null and equalsIgnoreCase returns false, so nothing
        // is written. The host must match exactly, so subdomains do not qualify.
        if (host == null || !host.equalsIgnoreCase(mCookieHost)) {
            return;
        }
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        // Clears every cookie in the shared store, not just this host's, before writing the token
        // and the "from" cookie. After logout Data.token is empty, so the cookie becomes
        // "app_token=".
        cookieManager.removeAllCookie();
        // 允许接收 cookie
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "app_token=" + Data.token);
        cookieManager.setCookie(url, "from = android");

        // Before Lollipop, CookieSyncManager must sync to persist cookies; from Lollipop on, flush
        // does this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            CookieSyncManager.getInstance().sync();
        else
            CookieManager.getInstance().flush();
    }

    protected void showErrorPage(int errorCode) {
        CanYouLog.i("WebViewClient-error-code----->" + errorCode);
        // Only these four codes show the overlay. Other errors leave the WebView's own error page
        // in place and mIsErrorPage false.
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_UNKNOWN
                || errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
            initErrorPage();// 初始化自定义页面
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            webView.addView(mErrorView, params);
            mIsErrorPage = true;
        }
    }

    protected void hideErrorPage() {
        mIsErrorPage = false;
        // Must be called only while mErrorView is a child of the WebView, because indexOfChild
        // gives -1 otherwise.
        webView.removeViewAt(webView.indexOfChild(mErrorView));
    }

    protected void initErrorPage() {
        // Inflated once and reused; the error icon's click removes the overlay and reloads the
        // page.
        if (mErrorView == null) {
            mErrorView = View.inflate(mContext,
                    R.layout.webview_error, null);
            ImageView errorIcon = mErrorView
                    .findViewById(R.id.iv_notice_error);
            errorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideErrorPage();
                    webView.reload();
                }
            });
            // Setting a click listener makes the view clickable even when the listener is null, so
            // taps on the overlay are consumed and do not reach the page beneath.
            mErrorView.setOnClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // settings is null when the view was created offline, so the JavaScript toggle is skipped
        // in that case.
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
        }
    }

    @Override
    public void onStop() {

        super.onStop();
        if (settings != null) {
            settings.setJavaScriptEnabled(false);
        }
    }

    /**
     * Lets the host activity decide whether the Back key should walk page history before leaving
     * the screen.
     */
    public boolean canGoBack() {
        if (webView != null && webView.canGoBack()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean goBack() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending runnable is removed before destroy so it cannot touch the progress bar
        // afterwards. handler exists exactly when webView does, since both come from initUI.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            handler.removeCallbacks(runnable);
            webView.destroy();
        }
    }


//    刷新

    public void refresh(Boolean needLogin) {
        // needLogin true with Data.needRefreshLogin set skips the reload; every other case reloads
        // the current URL with fresh cookies.
        if (webView == null) {
            return;
        }
        if (needLogin) {
            if (Data.needRefreshLogin) {
                // 需要重新登录时不刷新
            } else {
                String url = webView.getUrl();
                CanYouLog.d("==============顾问html:" + "==============" + url);
                reloadUrl(url);
            }
        } else {
            String url = webView.getUrl();
            CanYouLog.d("==============顾问html:" + "==============" + url);
            reloadUrl(url);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * 存储token等到本地
     *
     * @param token
     */
    public void saveToken(String token) {
        // Stored under the key "token" through SPUtils, and the logout branch clears it with an
        // empty string.
        SPUtils.put(mContext, "token", token);
    }

    /**
     * 标记token
     *
     * @param flag
     */
    public void saveFlag(boolean flag) {
        // Stored as the strings "true" and "false" under "flag", not as a boolean preference.
        if (flag) {
            SPUtils.put(mContext, "flag", "true");
        } else {
            SPUtils.put(mContext, "flag", "false");
        }
    }
}
