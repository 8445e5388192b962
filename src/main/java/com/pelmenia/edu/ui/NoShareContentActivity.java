/*
 * Shows a web page in the BaseWebActivity web view, loaded from the "url" intent extra, with a
 * share menu that is inflated but hidden. Once a page finishes loading, the current URL and page
 * title are read back from the web view, the title bar is refreshed and the options menu is
 * rebuilt. The home button first steps back through the web view's history and falls through to
 * the base handling only when there is nothing to go back to.
 */
package com.pelmenia.edu.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.pelmenia.edu.R;
import com.sdsmdg.tastytoast.TastyToast;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class NoShareContentActivity extends BaseWebActivity {


    private String url;
    private boolean isShare = false;
    private Menu mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setBackButton(true);

        // If the extra is missing, the web view gets no page, because loadUrl is only called for a
        // non-null value.
        url = getIntent().getStringExtra("url");
        if (url != null) {
            super.loadUrl(url);
        }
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
        // Every item inflated from the share menu is set invisible, so no share action is offered
        // on this screen.
        hiddenMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share && isloadFinish) {

        } else if (item.getItemId() == R.id.menu_share && !isloadFinish) {
            // Tapping share while the page is still loading only shows an info toast asking the
            // user to wait.
            AlertToast("加载中，请稍后", TastyToast.INFO);
        } else if (item.getItemId() == android.R.id.home) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                // Returning true consumes the tap, so the activity stays open while the page still
                // has history.
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadFinish() {
        super.loadFinish();

        // The web view's URL replaces the intent value, so it follows redirects and in-page
        // navigation.
        url = webView.getUrl();
        webTitle = webView.getTitle();
        super.setWebTitle(true);
        if (url != null) {

            isShare = true;
            // Makes the framework run onCreateOptionsMenu again, which re-inflates the menu and
            // hides its items.
            invalidateOptionsMenu();

        }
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
}
