/*
 * Drives the login screen: typing a school name triggers a search, tapping a result fixes the
 * school id, and the user name, password and that id go to the login call. Search results arrive
 * asynchronously into a shared list that backs the result adapter. The rId field carries the
 * picked row's id to the later login, and any typed edit clears it. A successful login stores the
 * token and show flag in the static Data holder and through SPUtils, starts push setup and opens
 * the main screen. Back is intercepted, so only a second press inside the exit window broadcasts
 * an exit request.
 */
package com.pelmenia.edu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmenia.edu.R;
import com.pelmenia.edu.adapter.ProAdapter;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.model.LYPro;
import com.pelmenia.edu.model.LYResult;
import com.pelmenia.edu.model.LYUser;
import com.pelmenia.edu.network.CanYouAPI;
import com.pelmenia.edu.util.CanYouLog;
import com.pelmenia.edu.util.CanyouTools;
import com.pelmenia.edu.util.PushKit;
import com.pelmenia.edu.util.SPUtils;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button btnLogin;
    private EditText edtname;
    private EditText edtpwd;
    private EditText edtrId;
    private ImageView imageView;
    private ImageView ivAgreement;
    private LinearLayout llAgreement;
    private TextView tvForget;
    private TextView tvAccept;
    /**
     * name and pwd hold the trimmed input read when the login button is pressed. rId holds the id
     * of the tapped school row; it is null until a row is tapped.
     */
    private String name;
    private String pwd;
    private String rId;
    RecyclerView recyclerview;

    /**
     * Backs the result adapter. query replaces its contents, and the row listener reads it by
     * position and then empties it.
     */
    private List<LYPro> list = new ArrayList<>();
    /**
     * Receives the results of the startup search run with an empty name.
     */
    private List<LYPro> localList = new ArrayList<>();

    /**
     * True while the password is masked; it starts true to match the closed-eye icon set in
     * initUI.
     */
    private boolean isHideFirst = true;
    /**
     * Gates the search in afterTextChanged. A row tap sets it false for its own setText, and the
     * watcher then sets it back to true.
     */
    private boolean isShow = true;
    /**
     * Mirrors the agreement check icon and whether the login button is enabled; it starts true,
     * with the button enabled.
     */
    private boolean isAgreement = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLoginWindow();
        setContentView(R.layout.activity_login);

        initUI();

        // The search runs with an empty name, and its results go only to localList, not to the
        // visible list.
        forquery("");
        //登录的时候将本地保存的token改为空
        saveToken("");
    }

    private void initUI() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setBackButton(false);
        setTitle("");

        btnLogin = findViewById(R.id.btn_login);
        edtrId = findViewById(R.id.edt_rname);
        edtname = findViewById(R.id.edt_name);
        edtpwd = findViewById(R.id.edt_pwd);
        tvForget = findViewById(R.id.tv_forget);
        recyclerview = findViewById(R.id.loginRecycle);
        imageView = findViewById(R.id.iv_imgpsw);
        imageView.setOnClickListener(this);
        imageView.setImageResource(R.drawable.ic_login_close);

        ivAgreement = findViewById(R.id.iv_agreement);
        llAgreement = findViewById(R.id.ll_agreement);
        tvAccept = findViewById(R.id.tv_accept);

        ivAgreement.setOnClickListener(this);
        tvAccept.setOnClickListener(this);
        llAgreement.setOnClickListener(this);

        tvForget.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        edtrId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs a search on the current text. Returning false
                // leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    query(edtrId.getText().toString());
                }
                return false;
            }
        });
        edtrId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For a typed edit, isShow is true: rId is cleared and a new search runs. For the
                // setText done by a row tap, isShow is false, so the chosen id survives and no new
                // search reopens the list. Either way the flag is back to true afterwards.
                if (isShow) {
                    rId = null;
                    query(edtrId.getText().toString());
                }

                isShow = true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Searches schools by name. On code 200 it refills list, shows the RecyclerView and binds a
     * fresh adapter; other codes only show a toast.
     */
    private void query(String name) {
        CanYouAPI.queryByName(LoginActivity.this, name, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                CanYouLog.e("kaopu---------" + response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                CanYouLog.e("query---------" + response);

                LYResult<List<LYPro>> result;
                try {
                    // If the JSON is malformed, the method shows a warning and returns, so the
                    // list on screen stays as it was.
                    result = JSON.parseObject(response, new TypeReference<LYResult<List<LYPro>>>() {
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

                    list.clear();
                    list.addAll(result.getData());

                    // An empty result becomes one hint row with an empty id, so the list shows a
                    // prompt instead of nothing.
                    if (list.size() <= 0) {
                        LYPro lyPro = new LYPro();
                        lyPro.setId("");
                        lyPro.setTenantName("请输入正确学校名称！");
                        list.add(lyPro);
                    }

                    recyclerview.setVisibility(View.VISIBLE);
                    // A one-column vertical staggered grid stacks rows like a plain list. The
                    // layout manager is replaced on every successful search.
                    recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

                    // Each search hands the list a new adapter; the row listener is added
                    // with the first one only, so one tap is handled once.
                    if (recyclerview.getAdapter() == null) {
                        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // Only a row with a non-empty id copies its name into the field,
                                // so tapping the hint row leaves the typed text and sets rId to
                                // "".
                                if (list.get(position).getId() != null && !"".equals(list.get(position).getId())) {
                                    isShow = false;
                                    edtrId.setText(list.get(position).getTenantName());
                                }
                                // rId is assigned here and dropped by the next edit, so the login
                                // uses the school picked for the text shown now.
                                rId = list.get(position).getId();
                                // The rows are emptied and the adapter notified before the list is
                                // hidden, so it reopens empty until the next search fills it.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                recyclerview.setVisibility(View.GONE);
                            }
                        });
                    }

                    // Each new adapter wraps the same list object that the row listener reads.
                    ProAdapter adapter = new ProAdapter(R.layout.list_item_pro, list);
                    recyclerview.setAdapter(adapter);

                } else if (result.getCode() == 500) {
                    AlertToast("服务升级中，请稍后重试！", TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    /**
     * Logs in with user name, password and school id, showing a progress HUD from onStart until
     * onFinish, which covers both success and failure.
     */
    private void login(final String name, final String pwd, String rn) {
        CanYouAPI.login(LoginActivity.this, name, pwd, rn, new TextHttpResponseHandler() {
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
                    // getData() is read without a null check, so a 200 reply is expected to carry
                    // the user object.
                    Data.token = result.getData().getTokenId();
                    if (result.getData().isShowFlag()) {
                        Data.show = "true";
                    } else {
                        Data.show = "false";
                    }
                    Data.lyUser = result.getData();
                    Data.needRefreshLogin = true;
                    // The stored value replaces the empty token written in onCreate. The show flag
                    // is stored as a string through saveFlag.
                    saveToken(Data.token);
                    saveFlag(Data.lyUser.isShowFlag());
                    /**
                     * 初始化推送
                     * */
                    PushKit.init(context);
                    goActivity(MainActivity.class);
                } else if (result.getCode() == 500) {
                    AlertToast("服务升级中，请稍后重试！", TastyToast.ERROR);
                } else {
                    AlertToast("用户登入失败！", TastyToast.WARNING);
                }
            }
        });
    }

    /**
     * Sends the same request as query, but on success it only refills localList, leaving the
     * visible list and adapter untouched.
     */
    private void forquery(String name) {
        CanYouAPI.queryByName(LoginActivity.this, name, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                CanYouLog.e("kaopu---------" + response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                CanYouLog.e("kaopu---------" + response);

                LYResult<List<LYPro>> result;
                try {
                    result = JSON.parseObject(response, new TypeReference<LYResult<List<LYPro>>>() {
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
                    localList.clear();
                    localList.addAll(result.getData());

                } else if (result.getCode() == 500) {
                    AlertToast("服务升级中，请稍后重试！", TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_imgpsw:
                // Toggles between showing the password in plain text and masking it, swapping the
                // eye icon to match.
                if (isHideFirst) {
                    imageView.setImageResource(R.drawable.ic_login_open);
                    //显示密码
                    edtpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isHideFirst = false;
                } else {
                    imageView.setImageResource(R.drawable.ic_login_close);
                    //隐藏密码
                    edtpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isHideFirst = true;
                }
                break;
            case R.id.iv_agreement:
            case R.id.ll_agreement:
                // Unchecking the agreement disables the login button, and checking it again
                // enables the button; the icon and the flag change together.
                if (isAgreement) {
                    ivAgreement.setImageResource(R.drawable.ic_order_uncheck);
                    isAgreement = false;
                    btnLogin.setEnabled(false);
                } else {
                    ivAgreement.setImageResource(R.drawable.ic_order_check);
                    isAgreement = true;
                    btnLogin.setEnabled(true);
                }
                break;
            case R.id.tv_accept:
                // Opening the agreement page also marks it accepted and enables login. The page
                // address goes to NoShareContentActivity in the "url" extra.
                ivAgreement.setImageResource(R.drawable.ic_order_check);
                isAgreement = true;
                btnLogin.setEnabled(true);

                Intent intent = new Intent(context, NoShareContentActivity.class);
                String url = "http://app.example/license.html";
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            case R.id.tv_forget:
                goActivity(ResetActivity.class);
                break;
            case R.id.btn_login:
                // The checks short-circuit in order: user name, school id (given the field as
                // well), password, and network last. The first failure stops the rest and no login
                // is sent.
                name = edtname.getText().toString().trim();
                pwd = edtpwd.getText().toString().trim();

                if (CanyouTools.edtUserIsValid(this, name) && CanyouTools.edtrIdIsValid(this, rId, edtrId)
                        && CanyouTools.edtPwdIsValid(this, pwd) && checkNetworkState()) {
                    login(name, pwd, rId);
                }
                break;
        }
    }


    /**
     * 将输入内容存入本地
     */
    public void saveInput(String input) {
        // Stored under the key "input", which getInput reads back.
        SPUtils.put(context, "input", input);
    }

    /**
     * 将token存入本地
     */
    public void saveToken(String token) {
        SPUtils.put(context, "token", token);
    }

    /**
     * The flag is saved as the string "true" or "false", not as a boolean, so readers must compare
     * strings.
     */
    public void saveFlag(boolean flag) {
        if (flag) {
            SPUtils.put(context, "flag", "true");
        } else {
            SPUtils.put(context, "flag", "false");
        }
    }

    /**
     * 获取本地token
     */
    protected String getToken() {
        // Returns "" when no token was ever stored. The cast relies on saveToken always writing a
        // String.
        return (String) SPUtils.get(context, "token", "");
    }

    /**
     * 获取本地保存的输入内容
     */
    protected String getInput() {
        return (String) SPUtils.get(context, "input", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only when getLocalClassName, the class name relative to the app package, is one
        // of the three listed. The first back press shows a hint and starts the one-second exit
        // window. A press inside that window sends the exit broadcast. Both paths return true, so
        // the default back action that would finish the activity does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && ("ui.LoginActivity".equals(getLocalClassName()) ||
                "ui.MainActivity".equals(getLocalClassName()) || "ui.ResetActivity".equals(getLocalClassName()))) {
            if (exit.isExit()) {
                sendBroadcast(new Intent(getPackageName() + ".ExitListenerReceiver"));
            } else {
                AlertToast(R.string.back_again_for_exit, TastyToast.INFO);
                exit.doExitInOneSecond();
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
