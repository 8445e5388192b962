package com.pelmenia.edu.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Input checks of the account screens. Each shows a toast saying what is wrong and returns false.
 */
public class CanyouTools {

    private static boolean fail(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        return false;
    }

    public static boolean edtUserIsValid(Context context, String name) {
        return !TextUtils.isEmpty(name) || fail(context, "请输入账号");
    }

    public static boolean edtPwdIsValid(Context context, String pwd) {
        return !TextUtils.isEmpty(pwd) || fail(context, "请输入密码");
    }

    public static boolean edtPasswordIsValid(Context context, String captcha) {
        return !TextUtils.isEmpty(captcha) || fail(context, "请输入验证码");
    }

    /**
     * A school counts only once it was picked from the search list, whatever edtrId holds.
     */
    public static boolean edtrIdIsValid(Context context, String rId, EditText edtrId) {
        if (TextUtils.isEmpty(rId)) {
            edtrId.requestFocus();
            return fail(context, "请从列表中选择学校");
        }
        return true;
    }

    public static boolean edtPhoneIsValid(Context context, String phone) {
        return (phone != null && phone.matches("1\\d{10}")) || fail(context, "请输入正确的手机号");
    }

    public static boolean edtNewPwdIsValid(Context context, String pwd, String repwd) {
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repwd)) {
            return fail(context, "请输入新密码");
        }
        return pwd.equals(repwd) || fail(context, "两次输入的密码不一致");
    }
}
