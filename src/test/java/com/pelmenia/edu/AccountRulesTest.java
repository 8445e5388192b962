/*
 * Checks the static input validators from CanyouTools under Robolectric. Each must return true on
 * acceptable input, and on refusal must return false and show a toast whose exact text the test
 * compares.
 */
package com.pelmenia.edu;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.pelmenia.edu.util.CanyouTools.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * A refusal must both return false and be the source of the latest toast, so every refusal has
     * to raise its own message.
     */
    private static void refused(boolean result, String toast) {
        assertFalse(result);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksPassOrSayWhatIsWrong() {
        assertTrue(edtUserIsValid(c, "a") && edtPwdIsValid(c, "b") && edtPasswordIsValid(c, "1"));
        refused(edtUserIsValid(c, ""), "请输入账号");
        refused(edtPwdIsValid(c, ""), "请输入密码");
        refused(edtPasswordIsValid(c, ""), "请输入验证码");

        EditText school = new EditText(c);
        assertTrue(edtrIdIsValid(c, "1001", school));
        // Both null and an empty id are refused with the same prompt, whatever the school field
        // holds.
        refused(edtrIdIsValid(c, null, school), "请从列表中选择学校");
        refused(edtrIdIsValid(c, "", school), "请从列表中选择学校");

        assertTrue(edtPhoneIsValid(c, "13800000001"));
        // Clears the recorded toasts so that each bad number below is judged only by the toast it
        // raises.
        ShadowToast.reset();
        // The cases are null, ten digits, twelve digits, a leading 2 instead of 1, and a trailing
        // letter, and all must give the same message.
        for (String bad : new String[]{null, "1380000000", "138000000011", "23800000001", "1380000000a"}) {
            refused(edtPhoneIsValid(c, bad), "请输入正确的手机号");
            ShadowToast.reset();
        }

        assertTrue(edtNewPwdIsValid(c, "pw", "pw"));
        refused(edtNewPwdIsValid(c, "", "pw"), "请输入新密码");
        refused(edtNewPwdIsValid(c, "pw", ""), "请输入新密码");
        // The comparison is case-sensitive, so pw and pW count as a mismatch.
        refused(edtNewPwdIsValid(c, "pw", "pW"), "两次输入的密码不一致");
    }
}
