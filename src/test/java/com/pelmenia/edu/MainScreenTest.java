/*
 * Tests the main screen after a real sign-in against the portal: its three tabs, the Home sections
 * shown in one recycler view, pull-to-refresh, and the back key. Each test signs in, sets
 * Data.show and then builds MainActivity. Helpers flatten the text of a view tree into a
 * pipe-joined string and poll it with waitUntil, because portal answers arrive on other threads.
 * Tapping an item is checked through the NoShareContentActivity intent and its url extra.
 */
package com.pelmenia.edu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.ui.MainActivity;
import com.pelmenia.edu.ui.NoShareContentActivity;
import com.pelmenia.edu.ui.fragment.HomeFragment;
import com.pelmenia.edu.ui.fragment.MeFragment;
import com.pelmenia.edu.ui.fragment.MessageFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every Home section is laid out at once. */
@Config(qualifiers = "w400dp-h2000dp")
public class MainScreenTest extends PortalTestBase {

    private static final String HINT = "再按一次退出程序";
    /**
     * Set by open, or directly by the offline test.
     */
    private MainActivity main;

    /**
     * The sign-in comes first so that Data.token is already set when MainActivity is created and
     * loads Home.
     */
    private void open(String phone, String pwd, String school, String show) throws Exception {
        signIn(phone, pwd, school);
        Data.show = show;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String texts(View v) {
        // Walks the tree depth-first and appends each TextView's text followed by a pipe, so two
        // labels a and b give "a|b|". EditTexts count as TextViews.
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private String home() {
        return texts(main.findViewById(R.id.recyclerview));
    }

    private void waitFor(String... shown) throws Exception {
        waitUntil(() -> {
            for (String s : shown) {
                if (!home().contains(s)) return false;
            }
            return true;
        });
    }

    /** The row holding the text: the parent of the TextView that shows it. */
    private static View row(View v, String text) {
        // Returns the parent of the first TextView, in depth-first order, whose text equals the
        // given one, or null if there is none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (View) v.getParent();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    /** Taps the view and returns the URL of the NoShareContentActivity it opened. */
    private String tap(View v) {
        v.performClick();
        // The intent is consumed here, and the next line fails if the tap opened any other screen.
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoShareContentActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /**
     * Clicks the tab, checks that it is selected and that exactly one fragment is visible, and
     * returns that fragment.
     */
    private Fragment tab(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view(id).isSelected());
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) shown.add(f);
        }
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private void back() {
        // Calls onKeyDown directly and then idles, so a delayed exit can complete.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowOneScreenAndBackStepsBackThenClosesEveryScreen() throws Exception {
        open("13900000002", "xx654321", "1002", "false");
        waitFor("六一儿童节文艺汇演", "通讯录", "秋季开学报到须知");
        // Waits for the refresh to stop, so no Home load is still pending when the tabs are
        // switched.
        waitUntil(() -> !((SwipeRefreshLayout) view(R.id.swiperefreshlayout)).isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) view(R.id.tv_family_title)).getText().toString());
        assertTrue(tab(R.id.tv_tab_me) instanceof MeFragment);
        assertTrue(tab(R.id.tv_tab_home) instanceof HomeFragment);
        Fragment messages = tab(R.id.tv_tab_message);
        assertTrue(messages instanceof MessageFragment);
        // The SDK WebView's getView gives the platform WebView, whose shadow keeps the back
        // history.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) messages.getView().findViewById(R.id.webview)).getView();
        // Two history entries let the first back press go back inside the page.
        shadowOf(web).pushEntryToHistory("http://app.school-portal.example/a");
        shadowOf(web).pushEntryToHistory("http://app.school-portal.example/b");
        NoShareContentActivity other = Robolectric.buildActivity(NoShareContentActivity.class).setup().get();

        // The first press goes back in the web view to page a and shows no exit hint.
        back();
        assertEquals("http://app.school-portal.example/a", web.getUrl());
        assertFalse(ShadowToast.showedToast(HINT));
        // With no earlier page left, the next press shows the exit hint.
        back();
        assertTrue(ShadowToast.showedToast(HINT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Once 1100 ms have passed, this press only repeats the hint and does not finish the
        // screen.
        back();
        assertFalse(main.isFinishing());
        assertFalse(home().contains("待办事项"));
        back();
        assertTrue(main.isFinishing());
        // A quick second press finishes the main screen and the other open screen as well.
        assertTrue(other.isFinishing());
    }

    @Test
    public void homeShowsTheSchoolsSectionsAndOpensEachItem() throws Exception {
        open("13800000001", "zx123456", "1001", "true");
        waitFor("春季运动会圆满落幕", "食堂", "关于五一放假的通知", "限时32天", "家长会通知");

        Banner banner = (Banner) view(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals("http://app.school-portal.example/news/cn/1", tap(pager.getChildAt(0)));
        String[] titles = {"春季运动会圆满落幕", "期中考试安排公布", "科技节作品征集"};
        // The banner has three pages, and its second child shows the title of the current page.
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            assertEquals(titles[i], ((TextView) banner.getChildAt(1)).getText());
        }

        RecyclerView apps = (RecyclerView) view(R.id.pageView);
        assertEquals("成绩查询|课程表|请假申请|作业|考勤|通讯录|校历|食堂|", texts(apps));
        assertEquals("http://app.school-portal.example/app/score", tap(row(apps, "成绩查询")));
        // Scrolling to position 1 shows the second page of app entries, whose last entry opens the
        // all-apps page.
        apps.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(apps).startsWith("图书馆|更多应用|"));
        assertEquals("http://app.school-portal.example/portal/allapp", tap(row(apps, "更多应用")));

        TextSwitcher notices = (TextSwitcher) view(R.id.tv_scroll);
        assertEquals("关于五一放假的通知", ((TextView) notices.getCurrentView()).getText());
        // After 4000 ms the switcher has moved on to the second notice, and a tap opens that
        // notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("教职工体检安排", ((TextView) notices.getCurrentView()).getText());
        assertEquals("http://app.school-portal.example/notice/cn/2", tap(notices));

        // The count label carries a trailing space.
        assertEquals("6 ", ((TextView) view(R.id.tv_undo_label)).getText());
        RecyclerView undo = (RecyclerView) view(R.id.appListrecyclerview);
        assertEquals("", ((TextView) undo.getChildAt(0).findViewById(R.id.tv_data)).getText().toString());
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < undo.getChildCount(); i++) {
            TextView time = undo.getChildAt(i).findViewById(R.id.tv_time);
            // Each row is coded as "-" when its time label is hidden, otherwise as G for a green
            // background or R for any other colour, followed by the label's text. The pattern
            // expects the first row hidden, then four rows alternating green and red, the last two
            // at 32 days.
            labels.append(time.getVisibility() != View.VISIBLE ? "-" : ((ColorDrawable) time.getBackground()).getColor()
                    == main.getResources().getColor(R.color.green) ? "G" : "R").append(time.getText()).append(',');
        }
        assertTrue(labels.toString(), labels.toString().matches("-,G限时\\d+天,R超时\\d+天,G限时32天,R超时32天,"));
        assertEquals("http://app.school-portal.example/flow/detail?id=12", tap(undo.getChildAt(1)));

        assertEquals("家长会通知", ((TextView) view(R.id.tv_family_title)).getText());
        assertEquals("安全教育告家长书|暑期作息建议|", texts(view(R.id.familyListrecyclerview)));
        assertEquals("3 ", ((TextView) view(R.id.tv_family_label)).getText());
        assertEquals("http://app.school-portal.example/family/cn/1", tap(view(R.id.iv_family_title)));
        // Tapping the family title leaves Data.isDot false, unlike tapping a family list row in
        // the refresh test.
        assertFalse(Data.isDot);
    }

    @Test
    public void homeOpenedOfflineKeepsItsErrorPageWhenResumedOnline() throws Exception {
        signIn("13800000001", "zx123456", "1001");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // The active network is removed before the screen is built, so Home starts with no
        // connection.
        shadowOf(net).setActiveNetworkInfo(null);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        assertNotNull(view(R.id.iv_notice_error));
        shadowOf(net).setActiveNetworkInfo(online);
        // Pausing and resuming after the network returns must keep the error view rather than
        // reload.
        screen.pause().resume();
        assertNotNull(view(R.id.iv_notice_error));
    }

    @Test
    public void pullingDownReloadsEverySection() throws Exception {
        open("13800000001", "zx123456", "1001", "true");
        waitFor("春季运动会圆满落幕", "食堂", "关于五一放假的通知", "6 ", "家长会通知");
        RecyclerView family = (RecyclerView) view(R.id.familyListrecyclerview);
        assertEquals("http://app.school-portal.example/family/cn/2", tap(family.getChildAt(0)));
        assertTrue(Data.isDot);

        // Signing in as another school's account replaces Data.token, so the refresh loads that
        // school's sections.
        signIn("13700000001", "bj123456", "1003");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) view(R.id.swiperefreshlayout);
        // Reads SwipeRefreshLayout's private listener by reflection so that the test can call
        // onRefresh as a pull would, without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Calling onRefresh does not set the spinner by itself, so refreshing being true shows
        // that the listener turned it on.
        assertTrue(swipe.isRefreshing());

        // After the reload, every section shows the new school's content, and the old undo section
        // is gone.
        waitUntil(() -> home().matches("新校区启用典礼\\|校园卡\\|更多应用\\|.*暂无最新功能，敬请期待！\\|.*开学须知\\|.*校车路线调整\\|"));
        assertFalse(home().contains("待办事项"));
        assertEquals(1, ((ViewPager) ((Banner) view(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        // The new school's family section leaves its count label invisible.
        assertEquals(View.INVISIBLE, view(R.id.tv_family_label).getVisibility());
    }
}
