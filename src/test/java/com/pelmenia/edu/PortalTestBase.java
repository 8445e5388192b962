/*
 * Base class for the screen tests. Before each test it starts a PortalServer on loopback, points
 * CanYouAPI.HOST at it and resets the static session fields in Data, so no test starts with
 * another's sign-in. After each test it stops the server. It also provides polling on the main
 * looper, a direct sign-in through CanYouAPI.login, and a row tap delivered as real touch events.
 */
package com.pelmenia.edu;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.network.CanYouAPI;
import com.pelmenia.edu.portal.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh portal stand-in on loopback, with the session state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {

    protected PortalServer portal;

    @Before
    public void startPortal() {
        portal = PortalServer.start();
        // The host is set before any screen is built, so every request in the test goes to this
        // server.
        CanYouAPI.HOST = portal.url();
        Data.token = "";
        Data.show = null;
        Data.lyUser = null;
        Data.user = null;
        Data.needRefreshLogin = false;
        Data.isDot = false;
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    /** Runs the main looper until the condition holds: portal answers arrive on other threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each pass over the 10 s deadline idles the main looper so that callbacks posted from
        // network threads run, checks the condition and sleeps 20 ms. The test fails once time is
        // up.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Signs in through the portal as the login screen does; a refused sign-in leaves Data.token. */
    protected void signIn(String phone, String pwd, String school) throws Exception {
        // The array lets the callback report back. Both failure and success set it, so the wait
        // ends either way.
        final boolean[] done = {false};
        CanYouAPI.login(null, phone, pwd, school, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                done[0] = true;
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                com.alibaba.fastjson.JSONObject user = com.alibaba.fastjson.JSON.parseObject(s).getJSONObject("data");
                // The token is set only when the answer has a data object, so a refused sign-in
                // leaves the value reset before the test.
                if (user != null) {
                    Data.token = user.getString("tokenId");
                }
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
    }

    /** Taps the row at the position as a finger would, through the list's touch listeners. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int[] base = new int[2];
        list.getLocationInWindow(base);
        // Converts the row's window position into list coordinates and aims at its centre. For
        // example, a row at window y 300, height 100, in a list at y 200 gives y 150.
        float x = at[0] - base[0] + row.getWidth() / 2f;
        float y = at[1] - base[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart read as a tap, and sending them to the list
        // reaches its item touch listeners.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
