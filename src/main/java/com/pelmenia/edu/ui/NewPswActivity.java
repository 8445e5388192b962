/*
 * Sets a new password after recovery: the two password fields are validated, the new password is
 * sent with the school id and phone passed in by the launching screen, and on success the user is
 * logged in with that phone and password. A successful login stores the token and show flag in
 * Data and through SPUtils and opens the main screen. Both requests show a progress HUD while
 * running. Each password field has its own eye icon and mask flag.
 */
package com.pelmenia.edu.ui;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmenia.edu.R;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.model.LYNewPsw;
import com.pelmenia.edu.model.LYResult;
import com.pelmenia.edu.model.LYUser;
import com.pelmenia.edu.network.CanYouAPI;
import com.pelmenia.edu.util.CanyouTools;
import com.pelmenia.edu.util.SPUtils;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

public class NewPswActivity extends BaseActivity {

    private EditText edtPwd;
    private EditText edtRePwd;
    private Button btnLogin;
    private ImageView imageView;
    private ImageView reimageView;
    /**
     * Filled from the "rid" and "phone" intent extras in onCreate. They are reused by the password
     * request and by the automatic login that follows it.
     */
    private String rId;
    private String phone;

    /**
     * Each flag is true while its field is masked, matching the closed-eye icons set in initUI.
     */
    private boolean isHideFirst = true;
    private boolean reisHideFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_psw);

        rId = getIntent().getStringExtra("rid");
        phone = getIntent().getStringExtra("phone");

        initUI();
    }

    private void initUI() {
        setBackButton(true);
        setTitle("找回登录密码");

        edtPwd = findViewById(R.id.edt_login_num);
        edtRePwd = findViewById(R.id.edt_login_num2);
        btnLogin = findViewById(R.id.btn_login);
        imageView = findViewById(R.id.iv_imgpsw);
        // Passing this as a click listener requires BaseActivity to implement
        // View.OnClickListener; this class only overrides its onClick.
        imageView.setOnClickListener(this);
        imageView.setImageResource(R.drawable.ic_login_close);

        reimageView = findViewById(R.id.iv_reimgpsw);
        reimageView.setOnClickListener(this);
        reimageView.setImageResource(R.drawable.ic_login_close);

        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click, before the ids handled here.
        super.onClick(v);

        switch (v.getId()) {
            case  R.id.iv_imgpsw:
                if (isHideFirst) {
                    imageView.setImageResource(R.drawable.ic_login_open);
                    //显示密码
                    edtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isHideFirst = false;
                } else {
                    imageView.setImageResource(R.drawable.ic_login_close);
                    //隐藏密码
                    edtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHideFirst = true;
                }
                break;
            case  R.id.iv_reimgpsw:
                if (reisHideFirst) {
                    reimageView.setImageResource(R.drawable.ic_login_open);
                    //显示密码
                    edtRePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    reisHideFirst = false;
                } else {
                    reimageView.setImageResource(R.drawable.ic_login_close);
                    //隐藏密码
                    edtRePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    reisHideFirst = true;
                }
                break;
            case R.id.btn_login:
                String pwd = edtPwd.getText().toString().trim();
                String repwd = edtRePwd.getText().toString().trim();

                // edtNewPwdIsValid receives both entries, and the network check runs only when it
                // passes.
                if (CanyouTools.edtNewPwdIsValid(this, pwd, repwd) && checkNetworkState()) {
                    password(rId, phone, pwd);
                }
                break;
        }
    }

    /**
     * Same login handling as the main login screen, but with no push setup. A 500 reply shows the
     * server message instead of an upgrade notice.
     */
    private void login(final String name, final String pwd, String rn) {
        CanYouAPI.login(NewPswActivity.this, name, pwd, rn, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showHUD(getString(R.string.logining));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeHUD();
            }

            @Override
            public void onFailure(int i, Header[] headers, String response, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                LYResult<LYUser> result;
                try {
                    result = JSON.parseObject(response, new TypeReference<LYResult<LYUser>>() {
                    });
                } catch (JSONException e) {
                    AlertToast("网络数据异常", TastyToast.WARNING);
                    return;
                }

                if (result == null) {
                    AlertToast("服务异常", TastyToast.WARNING);
                    return;
                }

                if (result.getCode() == 200) {
                    Data.token = result.getData().getTokenId();
                    if (result.getData().isShowFlag()) {
                        Data.show = "true";
                    }else {
                        Data.show = "false";
                    }
                    Data.lyUser = result.getData();
                    Data.needRefreshLogin = true;
                    saveToken(Data.token);
                    saveFlag(Data.lyUser.isShowFlag());
                    goActivity(MainActivity.class);
                } else if (result.getCode() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    /**
     * Packs tenant id, phone and new password into an LYNewPsw and sends it as a JSON string. On
     * code 200 it logs in with the phone as user name.
     */
    private void password(final String tenantId, final String phone, final String password) {

        LYNewPsw lyNewPsw = new LYNewPsw();

        lyNewPsw.setTenantId(tenantId);
        lyNewPsw.setPhone(phone);
        lyNewPsw.setPassword(password);

        CanYouAPI.password(NewPswActivity.this, JSON.toJSONString(lyNewPsw), new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showHUD(getString(R.string.logining));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeHUD();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                LYResult<String> result;

                try {
                    result = JSON.parseObject(response, new TypeReference<LYResult<String>>() {
                    });
                } catch (JSONException e) {
                    AlertToast("网络数据异常", TastyToast.WARNING);
                    return;
                }

                if (result == null) {
                    AlertToast("服务异常", TastyToast.WARNING);
                    return;
                }

                if (result.getCode() == 200) {
                    // login is asynchronous, so the success toast appears right away while the
                    // login request is still running.
                    login(phone, password, rId);
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);
                } else if (result.getCode() == 500) {
                    AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    /**
     * Writes under the same "token" key as the login screen, so either screen's login leaves the
     * same stored state.
     */
    public void saveToken(String token) {
        SPUtils.put(context, "token", token);
    }

    /**
     * Saved as the string "true" or "false", the same form as on the login screen.
     */
    public void saveFlag(boolean flag) {
        if (flag) {
            SPUtils.put(context, "flag", "true");
        } else {
            SPUtils.put(context, "flag", "false");
        }
    }

}
