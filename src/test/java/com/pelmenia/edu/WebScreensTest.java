/*
 * Robolectric tests for the app's web screens: the message and me tabs of MainActivity, the plain
 * and the share page screens, and the message screen. Helpers build each screen, reach the system
 * WebView under the X5 view, and drain the main looper before reading the next started activity.
 * Page events are fed by hand into the WebViewClient and WebChromeClient the screen installed, so
 * each check follows one known event instead of real loading. Data fields and SPUtils values are
 * set by the tests and read back after the screens act on them. signIn, portal and waitUntil are
 * inherited, since this class neither declares nor imports them.
 */
package com.pelmenia.edu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.model.User;
import com.pelmenia.edu.ui.LoginActivity;
import com.pelmenia.edu.ui.MainActivity;
import com.pelmenia.edu.ui.MessageActivity;
import com.pelmenia.edu.ui.NoShareContentActivity;
import com.pelmenia.edu.ui.ResetActivity;
import com.pelmenia.edu.ui.ShareContentActivity;
import com.pelmenia.edu.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebScreensTest extends PortalTestBase {

    /**
     * Sent as the url extra to the page screens and used as the origin of every location prompt,
     * so the location answers begin with it.
     */
    private static final String PAGE = "http://app.school-portal.example/news/cn/1";

    /** The system WebView that the X5 WebView under the view runs on. */
    private static WebView web(View root) {
        // Robolectric's WebView shadow only exists for the system WebView, so every history,
        // client and load check goes through this view rather than the X5 wrapper.
        return (WebView) ((com.tencent.smtt.sdk.WebView) root.findViewById(R.id.webview)).getView();
    }

    private static Intent next(Activity a) {
        // Starts can be posted to the main looper, so it is drained first. getNextStartedActivity
        // removes the intent it returns, so repeated calls walk the started activities in order
        // and give null once none are left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Signs in and sets Data.show to "true" before MainActivity is built, then clicks the tab. It
     * returns the first fragment that is visible once the looper has drained, or null if none is.
     */
    private Fragment tab(int id) throws Exception {
        signIn("13800000001", "zx123456", "1001");
        Data.show = "true";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Both page screens take the address to load from the "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", PAGE);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Menu menu(Activity a) {
        Menu menu = new RoboMenu(a);
        // The activity fills a RoboMenu directly, so a test can read an item's visibility without
        // the menu ever being shown.
        a.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void assertLoadedWithToken(WebView w, String url) {
        assertEquals(url, shadowOf(w).getLastLoadedUrl());
        // contains is used because the cookie string for the URL can hold other pairs besides
        // app_token.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("app_token=" + Data.token));
    }

    /** A page asks for the location: nothing is answered until the user presses the button. */
    private static String location(WebView w, int button) {
        List<String> answers = new ArrayList<>();
        // Each answer is kept as "origin allow retain", and answers are joined with commas, so a
        // single allowed answer for PAGE reads PAGE + " true false".
        shadowOf(w).getWebChromeClient().onGeolocationPermissionsShowPrompt(PAGE, (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        assertTrue(answers.isEmpty());
        // Clicks the chosen button on the dialog the prompt opened, then drains the looper so that
        // any answer posted from the click is captured.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return String.join(",", answers);
    }

    @Test
    public void messagesTabLoadsThePortalPageAndHandlesItsLinks() throws Exception {
        Fragment messages = tab(R.id.tv_tab_message);
        Activity main = messages.getActivity();
        WebView w = web(messages.getView());
        // The message tab loads the portal message page, and the session token is set as a cookie
        // for that URL.
        assertLoadedWithToken(w, "https://app.school-portal.example/portal/msg");
        WebViewClient client = shadowOf(w).getWebViewClient();

        // Each handled link returns true and starts exactly one activity: tel opens the dialer
        // with the same URI, sms opens SENDTO, and the pwd page opens ResetActivity.
        assertTrue(client.shouldOverrideUrlLoading(w, "tel:10086"));
        Intent dial = next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(w, "sms:10086"));
        assertEquals(Intent.ACTION_SENDTO, next(main).getAction());
        assertTrue(client.shouldOverrideUrlLoading(w, "http://h5.school.example/pwd"));
        assertEquals(ResetActivity.class.getName(), next(main).getComponent().getClassName());

        // The home and login links are claimed (true), while other portal pages stay in the view
        // (false). The null check proves that none of these four links started an activity.
        assertTrue(client.shouldOverrideUrlLoading(w, "http://h5.school.example/home"));
        assertTrue(client.shouldOverrideUrlLoading(w, "https://app.school-portal.example/app/login?redirect_url=x"));
        assertFalse(client.shouldOverrideUrlLoading(w, "http://app.school.example/portal/msg?page=2"));
        assertFalse(client.shouldOverrideUrlLoading(w, "https://app.school-portal.example/notice/cn/1"));
        assertNull(next(main));

        // The -10 error for x:y adds no error view, while the -6 failure on the message page does:
        // the error layout is the last child of the X5 view and is shown.
        client.onReceivedError(w, -10, "unsupported scheme", "x:y");
        assertNull(messages.getView().findViewById(R.id.iv_notice_error));
        client.onReceivedError(w, -6, "connect failed", "https://app.school-portal.example/portal/msg");
        ViewGroup x5 = messages.getView().findViewById(R.id.webview);
        View top = x5.getChildAt(x5.getChildCount() - 1);
        assertTrue(top.isShown());
        // Tapping the error image removes the overlay and reloads exactly once, which leaves the
        // system WebView as the X5 view's only child.
        top.findViewById(R.id.iv_notice_error).performClick();
        assertNull(messages.getView().findViewById(R.id.iv_notice_error));
        assertEquals(1, shadowOf(w).getReloadInvocations());
        assertEquals(1, x5.getChildCount());
        assertSame(w, x5.getChildAt(0));

        // A token and a flag are stored first so logout can be seen to clear them: the token
        // becomes the empty string, the flag becomes "false", LoginActivity starts and the main
        // screen finishes.
        SPUtils.put(main, "token", Data.token);
        SPUtils.put(main, "flag", "true");
        assertTrue(client.shouldOverrideUrlLoading(w, "http://h5.school.example/logout"));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertEquals("", Data.token);
        assertEquals("", SPUtils.get(main, "token", "x"));
        assertEquals("false", SPUtils.get(main, "flag", "x"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void meTabLoadsTheMinePageWithoutTitleBar() throws Exception {
        Fragment me = tab(R.id.tv_tab_me);
        WebView w = web(me.getView());
        // The me tab loads the portal mine page with the same token cookie as the message tab.
        assertLoadedWithToken(w, "https://app.school-portal.example/portal/mine");
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        // Once progress reaches 100, the title bar ll_title is GONE.
        assertEquals(View.GONE, me.getView().findViewById(R.id.ll_title).getVisibility());

        // Denying gives PAGE false false and allowing gives PAGE true false. Retain is false in
        // both cases, so the choice is never remembered.
        assertEquals(PAGE + " false false", location(w, DialogInterface.BUTTON_NEGATIVE));
        assertEquals(PAGE + " true false", location(w, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void pageScreenTakesThePageTitleHidesShareAndUpWalksBackThenLeaves() {
        NoShareContentActivity a = open(NoShareContentActivity.class);
        WebView w = web(a.getWindow().getDecorView());
        assertEquals(PAGE, shadowOf(w).getLastLoadedUrl());
        // A received title becomes the activity title. After onPageFinished the title equals the
        // WebView's own getTitle().
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "春季运动会");
        assertEquals("春季运动会", a.getTitle().toString());
        shadowOf(w).getWebViewClient().onPageFinished(w, PAGE);
        assertEquals(w.getTitle(), a.getTitle().toString());
        assertFalse(menu(a).findItem(R.id.menu_share).isVisible());
        assertEquals(PAGE + " true false", location(w, DialogInterface.BUTTON_POSITIVE));

        // With two history entries, the first Up goes back one step, so the URL returns to PAGE
        // and the screen stays open. With no step back left, the second Up finishes the screen.
        shadowOf(w).pushEntryToHistory(PAGE);
        shadowOf(w).pushEntryToHistory(PAGE + "/more");
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(PAGE, w.getUrl());
        assertFalse(a.isFinishing());
        a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(a.isFinishing());
    }

    /** Presses share on the page the screen has finished, then picks the first platform or cancels. */
    private static Intent share(ShareContentActivity a, MenuItem item, String page, boolean pick) {
        WebView w = web(a.getWindow().getDecorView());
        // Pressing share before a page has finished only gives a wait toast (see the share test
        // below), so the page is loaded and reported finished first.
        w.loadUrl(page);
        shadowOf(w).getWebViewClient().onPageFinished(w, page);
        a.onOptionsItemSelected(item);
        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        if (pick) {
            shadowOf(platforms).clickOnItem(0);
        } else {
            platforms.cancel();
        }
        // This is the chooser started by the pick, or null when the dialog was cancelled and
        // nothing started.
        return next(a);
    }

    @Test
    public void shareScreenAsksToWaitThenSharesThePageAndReportsItsInfo() throws Exception {
        ShareContentActivity a = open(ShareContentActivity.class);
        assertEquals(PAGE, shadowOf(web(a.getWindow().getDecorView())).getLastLoadedUrl());
        MenuItem item = menu(a).findItem(R.id.menu_share);
        assertTrue(item.isVisible());
        // Pressing share before any page has finished gives the wait toast.
        a.onOptionsItemSelected(item);
        assertEquals("加载中，请稍后", ShadowToast.getTextOfLatestToast());

        String other = PAGE + "?infoId=778";
        // Picking the first platform starts a chooser that wraps an ACTION_SEND whose text is the
        // finished page's URL, and the success toast follows.
        Intent chooser = share(a, item, other, true);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(other, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        String find = portal.url() + "/customer/find?infoId=778";
        // Cancelling on the find page shows the cancel toast and starts nothing. A later pick
        // shares that find URL.
        assertNull(share(a, item, find, false));
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(find, share(a, item, find, true).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // The count reaches the portal asynchronously, so the test waits for it. Exactly one share
        // of infoId 778 is counted over the three presses.
        waitUntil(() -> portal.shares("778") > 0);
        assertEquals(1, portal.shares("778"));
    }

    @Test
    public void messageScreenNeedsASignedInUser() {
        // SupportNonPublicField lets fastjson write non-public fields, so id 7 is set even if User
        // offers no setter for it.
        Data.user = JSON.parseObject("{\"id\":7}", User.class, Feature.SupportNonPublicField);
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // With a user, the message screen loads the portal's customer message page.
        assertEquals(portal.url() + "/customer/message", shadowOf(web(a.getWindow().getDecorView())).getLastLoadedUrl());

        // Without a user, the screen starts MainActivity and finishes itself.
        Data.user = null;
        MessageActivity b = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
