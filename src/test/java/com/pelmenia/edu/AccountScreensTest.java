/*
 * Drives the account screens (splash, guide, login, reset and new password) through Robolectric
 * against the portal server that PortalTestBase starts. The helpers start an activity fully, type
 * into fields, click and then run the main looper, and read the class of the next started
 * activity. Portal answers arrive on other threads, so steps that wait for them poll with
 * waitUntil. The tests read the "BKCELL" preferences file directly to check what the screens
 * stored and to set the state the splash routes on.
 */
package com.pelmenia.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.ui.GuideActivity;
import com.pelmenia.edu.ui.LoginActivity;
import com.pelmenia.edu.ui.MainActivity;
import com.pelmenia.edu.ui.NewPswActivity;
import com.pelmenia.edu.ui.NoShareContentActivity;
import com.pelmenia.edu.ui.ResetActivity;
import com.pelmenia.edu.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountScreensTest extends PortalTestBase {

    /**
     * The account that signs in with zx123456 at school 1001 in these tests.
     */
    private static final String PHONE = "13800000001";

    /**
     * setup() runs the activity through create, start, resume and visible, so the returned screen
     * has its views and listeners in place.
     */
    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * The tests rely on this being the file the screens read and write, since values put here
     * change where the splash goes.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("BKCELL", Context.MODE_PRIVATE);
    }

    /**
     * Advances the main looper's clock by ms, which runs the timer ticks and delayed posts that
     * fall due in that time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static EditText type(Activity a, int id, String text) {
        EditText edit = a.findViewById(id);
        edit.setText(text);
        return edit;
    }

    /**
     * Idling after the click lets the work the click posted to the main looper run before the next
     * assertion.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric removes the intent it returns, so each call yields the next started screen, or
     * null when none is left.
     */
    private static String next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Each poll consumes an intent, so other screens started while waiting are dropped.
     */
    private static void waitFor(Activity a, Class<?> cls) throws Exception {
        waitUntil(() -> cls.getName().equals(next(a)));
    }

    private static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types a school name and waits until the list shows the given number of rows. */
    private static RecyclerView search(Activity a, int field, String name, int rows) throws Exception {
        RecyclerView list = a.findViewById(R.id.loginRecycle);
        type(a, field, name);
        // Waits for both visibility and the exact row count; for example, 城 must settle on two
        // rows.
        waitUntil(() -> list.isShown() && list.getChildCount() == rows);
        return list;
    }

    private static String row(RecyclerView list, int position) {
        // Expects the item view itself to be a TextView, and fails if the position is not laid
        // out.
        return ((TextView) list.getLayoutManager().findViewByPosition(position)).getText().toString();
    }

    /**
     * The field is masked only while its transformation method is the password one.
     */
    private static boolean masked(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    /**
     * Taps skip on a fresh splash so that the route can be read without waiting for the countdown.
     */
    private static String splash() {
        SplashActivity s = start(SplashActivity.class);
        s.findViewById(R.id.tv_time).performClick();
        return next(s);
    }

    @Test
    public void splashCountsDownAndRoutes() {
        SplashActivity s = start(SplashActivity.class);
        TextView skip = s.findViewById(R.id.tv_time);
        // The first tick fires when the timer starts, so the label shows a count before any time
        // passes.
        assertEquals("跳过 3", skip.getText().toString());
        idleFor(1000);
        assertEquals("跳过 2", skip.getText().toString());
        skip.performClick();
        assertEquals(GuideActivity.class.getName(), next(s));
        // After skipping, the splash finishes, and letting its countdown run out afterwards must
        // not start a second screen.
        assertTrue(s.isFinishing());
        idleFor(3000);
        assertNull(next(s));

        // The first splash above opened the guide, and from then on the route depends on the
        // stored strings. With no token it goes to login, with a token but no flag it also goes to
        // login, with a token and flag "false" it goes to main, and with an empty token it goes
        // back to login.
        assertEquals(LoginActivity.class.getName(), splash());
        prefs().edit().putString("token", "t").apply();
        assertEquals(LoginActivity.class.getName(), splash());
        prefs().edit().putString("flag", "false").apply();
        assertEquals(MainActivity.class.getName(), splash());
        prefs().edit().putString("token", "").apply();
        assertEquals(LoginActivity.class.getName(), splash());
    }

    @Test
    public void guideOpensLogin() {
        GuideActivity g = start(GuideActivity.class);
        click(g, R.id.btn_guide);
        assertEquals(LoginActivity.class.getName(), next(g));
    }

    @Test
    public void loginSearchPicksTheSchoolItSends() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        // A name with no match still yields one row, and that row holds a prompt rather than a
        // school.
        assertEquals("请输入正确学校名称！", row(search(a, R.id.edt_rname, "大学", 1), 0));
        RecyclerView list = search(a, R.id.edt_rname, "城", 2);
        assertEquals("城南第一中学", row(list, 0));
        assertEquals("城北实验小学", row(list, 1));
        // Tapping the row fills the field with the school's name and hides the list.
        tapRow(search(a, R.id.edt_rname, "城北", 1), 0);
        assertEquals("城北实验小学", ((EditText) a.findViewById(R.id.edt_rname)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());

        type(a, R.id.edt_name, "13900000001");
        type(a, R.id.edt_pwd, "xx123456");
        click(a, R.id.btn_login);
        // The test relies on this account being accepted only when the tapped school is the one
        // sent with the sign-in.
        waitFor(a, MainActivity.class);
    }

    @Test
    public void loginChecksFieldsThenSignsIn() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.edt_name, PHONE);
        type(a, R.id.edt_pwd, "zx123456");
        // Typing a matching name without tapping a row leaves no school chosen, so login is
        // refused with the school prompt.
        RecyclerView list = search(a, R.id.edt_rname, "城南", 1);
        click(a, R.id.btn_login);
        assertEquals("请从列表中选择学校", ShadowToast.getTextOfLatestToast());
        tapRow(list, 0);
        type(a, R.id.edt_name, "");
        click(a, R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_name, PHONE);
        type(a, R.id.edt_pwd, "");
        click(a, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any late toast or screen a chance to appear. Exactly three
        // toasts and no started screen show that each refusal stopped locally.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(next(a));

        type(a, R.id.edt_pwd, "zx654321");
        click(a, R.id.btn_login);
        // A wrong password reaches the portal and comes back as a failure toast.
        waitToast("用户登入失败！");
        type(a, R.id.edt_pwd, "zx123456");
        click(a, R.id.btn_login);
        waitFor(a, MainActivity.class);
        // On success the portal's token is kept both in Data and in the preferences, and the flag
        // is stored as the string "true".
        assertEquals(Data.token, prefs().getString("token", ""));
        assertNotEquals("", Data.token);
        assertEquals("true", prefs().getString("flag", ""));
    }

    @Test
    public void loginEyeAgreementAndLinks() {
        LoginActivity a = start(LoginActivity.class);
        Button login = a.findViewById(R.id.btn_login);
        click(a, R.id.iv_imgpsw);
        assertFalse(masked(a, R.id.edt_pwd));
        click(a, R.id.iv_imgpsw);
        assertTrue(masked(a, R.id.edt_pwd));

        click(a, R.id.iv_agreement);
        assertFalse(login.isEnabled());
        click(a, R.id.ll_agreement);
        assertTrue(login.isEnabled());
        // After the icon disables login again, tapping the accept text re-enables login and also
        // opens the licence page.
        click(a, R.id.iv_agreement);
        click(a, R.id.tv_accept);
        assertTrue(login.isEnabled());
        // Reading the intent here consumes it, so next() below sees the reset screen.
        Intent licence = shadowOf(a).getNextStartedActivity();
        assertEquals(NoShareContentActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("http://app.example/license.html", licence.getStringExtra("url"));

        click(a, R.id.tv_forget);
        assertEquals(ResetActivity.class.getName(), next(a));
    }

    @Test
    public void backTwiceClosesEveryScreen() {
        GuideActivity other = start(GuideActivity.class);
        LoginActivity a = start(LoginActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 1100 ms lets the exit window lapse, so the next press only shows the hint again.
        idleFor(1100);
        // dispatchKeyEvent goes through the activity's normal key handling, which ends in
        // onKeyDown.
        a.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // The guide started earlier also finishes, so exiting closes every open screen and not
        // just this one.
        assertTrue(other.isFinishing());
    }

    /**
     * Picks the school by tapping its row, whose id 1001 is later sent, and enters the phone
     * number.
     */
    private static void fill(ResetActivity a) throws Exception {
        tapRow(search(a, R.id.edt_login_school, "城南", 1), 0);
        type(a, R.id.edt_login_num, PHONE);
    }

    /** Enters the texted code, once the code request has been answered, and returns the screen the reset opens. */
    private Intent verified(ResetActivity a) throws Exception {
        // Keeps only the digits of the last text message the portal recorded for this phone.
        type(a, R.id.edt_login_captcha, portal.lastSms(PHONE).replaceAll("\\D+", ""));
        click(a, R.id.btn_login);
        // The single-element array lets the lambda keep the intent, since a second
        // getNextStartedActivity call would not return it again.
        Intent[] started = {null};
        waitUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void resetTextsACodeAndVerifiesIt() throws Exception {
        ResetActivity a = start(ResetActivity.class);
        Button captcha = a.findViewById(R.id.btn_captcha);
        Button login = a.findViewById(R.id.btn_login);
        // A ten-digit number is refused before any request, and the code button stays enabled.
        type(a, R.id.edt_login_num, "1380000000");
        click(a, R.id.btn_captcha);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(captcha.isEnabled());

        fill(a);
        type(a, R.id.edt_login_captcha, "12345");
        // A code is typed but none has been requested yet, so login stays disabled.
        assertFalse(login.isEnabled());
        type(a, R.id.edt_login_captcha, "");
        click(a, R.id.btn_captcha);
        assertFalse(login.isEnabled());
        // Requesting a code disables its button and starts a countdown shown as digits followed by
        // s.
        assertFalse(captcha.isEnabled());
        assertTrue(captcha.getText().toString().matches("\\d+s"));
        waitToast("验证码已发送");
        // A leading 0 makes the code non-empty but wrong, which enables login and gets the
        // portal's error toast.
        type(a, R.id.edt_login_captcha, "0" + portal.lastSms(PHONE).replaceAll("\\D+", ""));
        assertTrue(login.isEnabled());
        click(a, R.id.btn_login);
        waitToast("验证码错误");

        Intent newPsw = verified(a);
        assertEquals(NewPswActivity.class.getName(), newPsw.getComponent().getClassName());
        // The new-password screen receives the picked school's id and the phone number.
        assertEquals("1001", newPsw.getStringExtra("rid"));
        assertEquals(PHONE, newPsw.getStringExtra("phone"));
        // After 60 s of looper time the countdown is over, so the button is enabled again with its
        // first text.
        idleFor(60000);
        assertTrue(captcha.isEnabled());
        assertEquals("获取验证码", captcha.getText().toString());
    }

    @Test
    public void newPasswordIsSetAndSignsIn() throws Exception {
        ResetActivity r = start(ResetActivity.class);
        fill(r);
        click(r, R.id.btn_captcha);
        waitToast("验证码已发送");
        // The screen is built from the intent the reset produced, so it gets the rid and phone
        // extras.
        NewPswActivity a = Robolectric.buildActivity(NewPswActivity.class, verified(r)).setup().get();
        click(a, R.id.iv_imgpsw);
        assertFalse(masked(a, R.id.edt_login_num));
        assertTrue(masked(a, R.id.edt_login_num2));
        // Each eye toggles only its own field.
        click(a, R.id.iv_reimgpsw);
        assertFalse(masked(a, R.id.edt_login_num2));
        click(a, R.id.iv_imgpsw);
        click(a, R.id.iv_reimgpsw);
        assertTrue(masked(a, R.id.edt_login_num) && masked(a, R.id.edt_login_num2));

        click(a, R.id.btn_login);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_login_num, "new12345");
        type(a, R.id.edt_login_num2, "new54321");
        click(a, R.id.btn_login);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edt_login_num2, "new12345");
        click(a, R.id.btn_login);
        waitFor(a, MainActivity.class);
        assertEquals(Data.token, prefs().getString("token", ""));

        // Clearing the token and signing in directly shows that the portal now refuses the old
        // password and accepts the new one.
        Data.token = "";
        signIn(PHONE, "zx123456", "1001");
        assertEquals("", Data.token);
        signIn(PHONE, "new12345", "1001");
        assertNotEquals("", Data.token);
    }
}
