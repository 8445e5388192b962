/*
 * Shows a web page from the "url" intent extra, with a share menu that is visible from the start.
 * After each page load the current URL and title are read back from the web view, so sharing uses
 * the page actually shown. Choosing share after loading opens the Umeng share panel with the title
 * as subject and the URL as text. A successful share then reports the page through setRepeat.
 */
package com.pelmenia.edu.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmenia.edu.R;
import com.pelmenia.edu.network.CanYouAPI;
import com.sdsmdg.tastytoast.TastyToast;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cz.msebera.android.httpclient.Header;

public class ShareContentActivity extends BaseWebActivity {


    private String url;
    private String down;
    private String aTitle;
    private String downAttr;
    private boolean isShare = false;
    private Menu mMenu;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        mContext = this;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);

        url = getIntent().getStringExtra("url");
        down = getIntent().getStringExtra("down");
        aTitle = getIntent().getStringExtra("title");
        downAttr = getIntent().getStringExtra("downAttach");
        super.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        mMenu = menu;
        getMenuInflater().inflate(R.menu.share, menu);
        // Items are shown right away, but onOptionsItemSelected still blocks sharing until
        // isloadFinish is set.
        showMenu();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.menu_share && isloadFinish) {
            // webTitle and url come from the last loadFinish, so the share carries the page the
            // user is viewing rather than the original extra.
            new ShareAction(this).withSubject(webTitle).withText(url).setCallback(umShareListener).open();
        } else if (item.getItemId() == R.id.menu_share && !isloadFinish) {
            AlertToast("加载中，请稍后", TastyToast.INFO);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadFinish() {
        super.loadFinish();

        // Refreshing url here also decides whether setRepeat reports anything, since setRepeat
        // matches on this value.
        url = webView.getUrl();
        webTitle = webView.getTitle();
        super.setWebTitle(true);

    }

    private void hiddenMenu() {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(false);
            }
        }
    }

    private void showMenu() {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(true);
            }
        }

    }

    @Override
    protected void refreshTitle() {
        super.refreshTitle();
        super.setWebTitle(true);
    }


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, getString(R.string.share_success),
                    Toast.LENGTH_SHORT).show();
            // Only a confirmed share is reported back; errors and cancels just show a toast.
            setRepeat();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, getString(R.string.share_fail),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, getString(R.string.share_cancel),
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Reports a share to the server only for URLs whose path contains "/customer/find" or
     * "/seller/repository" and that carry an infoId query parameter. For example, a URL ending in
     * /customer/find?infoId=42 sends amount("42"), while the same path without infoId returns
     * before any request. The reply is ignored on both success and failure.
     */
    public void setRepeat() {
        if (url.contains("/customer/find") || url.contains("/seller/repository")) {
            String id = Uri.parse(url).getQueryParameter("infoId");
            if (TextUtils.isEmpty(id)) {
                return;
            }
            CanYouAPI.amount(id, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                }
            });
        }
    }
}
