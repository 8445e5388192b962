/*
 * Lets a user recover their login password by picking their school from a search list, entering a
 * phone number, requesting an SMS code and submitting it. Typing in the school field sends a name
 * query, and the results fill a one-column RecyclerView. Tapping a row stores its id in rId and
 * writes its name back into the field. The submit button is enabled only when all three fields
 * have text and a code has been requested. Submitting validates the inputs and posts the phone and
 * code; a 200 reply stores the returned token and opens NewPswActivity with the school id and
 * phone.
 */
package com.pelmenia.edu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmenia.edu.R;
import com.pelmenia.edu.adapter.ProAdapter;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.model.LYPro;
import com.pelmenia.edu.model.LYResult;
import com.pelmenia.edu.network.CanYouAPI;
import com.pelmenia.edu.util.CanYouLog;
import com.pelmenia.edu.util.CanyouTools;
import com.pelmenia.edu.util.SPUtils;
import com.pelmenia.edu.util.TimeCount;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ResetActivity extends BaseActivity implements View.OnClickListener {


    private EditText edtNum;
    private EditText edtCaptcha;
    private Button btnLogin;
    private Button btnCaptcha;
    private EditText edtname;
    private EditText edtrId;
    /**
     * Id of the school picked from the list. It is cleared whenever the user edits the school
     * text, so a typed name that was not picked carries no stale id.
     */
    private String rId;
    private TimeCount mTimeCount;
    private String name;
    private String phone;
    private String pwd;
    RecyclerView recyclerview;
    /**
     * When false, the next change to the school text came from a row pick, so it must neither
     * start another query nor clear rId.
     */
    private boolean isShow = true;
    /**
     * Set once the user has requested an SMS code; the submit button stays disabled until then.
     */
    private boolean isClick = false;


    /**
     * Backs the school list adapter; each query refills it and a pick empties it.
     */
    private List<LYPro> list = new ArrayList<LYPro>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        initUI();

    }

    private void initUI() {
        setBackButton(true);
        setTitle("找回登录密码");
        btnLogin = findViewById(R.id.btn_login);
        btnCaptcha = findViewById(R.id.btn_captcha);
        edtNum = findViewById(R.id.edt_login_num);
        edtCaptcha = findViewById(R.id.edt_login_captcha);
        btnCaptcha.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        recyclerview = findViewById(R.id.loginRecycle);


        // Countdown bound to the captcha button, with a 60000 ms total and 1000 ms ticks; it is
        // started on each code request.
        mTimeCount = new TimeCount(60000L, 1000L, btnCaptcha, context);

        edtrId = findViewById(R.id.edt_login_school);
        edtrId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard's search key re-runs the query with the current text, and
                    // returning false leaves the editor's default action handling in place.
                    query(edtrId.getText().toString());
                }

                return false;
            }
        });
        edtrId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // a school picked from the list sets the text without querying again
                if (isShow) {
                    rId = null;
                    query(edtrId.getText().toString());
                }
                // Resetting the flag here makes the suppression last for exactly one text change.
                isShow = true;
            }
        });

        // Wires the enable watchers, checking edtrId, edtNum and edtCaptcha in that order;
        // btnLogin is passed for both button slots.
        setEnable(this,edtrId, edtNum, edtCaptcha, btnLogin, btnLogin);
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
     * Looks up schools by name and shows the matches as a tappable list. A parse error, a null
     * result, a 500 code or any other non-200 code each end in a toast and leave the list as it
     * was.
     */
    private void query(String name) {
        CanYouAPI.queryByName(this, name, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        AlertToast(R.string.loading_error, TastyToast.ERROR);
                        CanYouLog.e("kaopu---------" + s);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        CanYouLog.e("kaopu---------" + s);
                        LYResult<List<LYPro>> result;
                        try {
                            result = JSON.parseObject(s, new TypeReference<LYResult<List<LYPro>>>() {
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
                            // An empty result still shows one row, a hint with an empty id, so the
                            // user sees that the search ran. Tapping that row sets rId to "" and
                            // hides the list.
                            if (list.size() <= 0) {
                                LYPro lyPro = new LYPro();
                                lyPro.setId("");
                                lyPro.setTenantName("请输入正确学校名称！");
                                list.add(lyPro);
                            }
                            recyclerview.setVisibility(View.VISIBLE);
                            recyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                            // Each search hands the list a new adapter; the row listener is
                            // added with the first one only, so one tap is handled once.
                            if (recyclerview.getAdapter() == null) {
                                recyclerview.addOnItemTouchListener(new OnItemClickListener() {
                                    @Override
                                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // Only a row with a non-empty id writes its name into the
                                        // field. isShow is cleared first, so the text change this
                                        // causes neither fires a new query nor wipes rId.
                                        if (list.get(position).getId() != null && !"".equals(list.get(position).getId())) {
                                            isShow = false;
                                            edtrId.setText(list.get(position).getTenantName());
                                        }
                                        // rId is taken from the row even for the hint row, so
                                        // edtrIdIsValid receives an empty id in that case.
                                        rId = list.get(position).getId();
                                        // Clearing the shared list and notifying the adapter
                                        // empties the rows before the view is hidden.
                                        list.clear();
                                        adapter.notifyDataSetChanged();
                                        recyclerview.setVisibility(View.GONE);
                                    }
                                });
                            }

                            ProAdapter adapter = new ProAdapter(R.layout.list_item_pro_white, list);
                            recyclerview.setAdapter(adapter);
                        } else if (result.getCode() == 500) {
                            AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                        } else {
                            AlertToast(result.getMsg(), TastyToast.WARNING);
                        }
                    }
                }
        );
    }


    /**
     * Posts the phone and SMS code as a JSON body. The HUD is shown in onStart and closed in
     * onFinish, so it goes away on both success and failure.
     */
    private void verify(final String phone, String code) {
        CanYouAPI.verify(ResetActivity.this, new JSONObject().fluentPut("code", code).fluentPut("phone", phone).toJSONString(), new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        AlertToast(R.string.loading_error, TastyToast.ERROR);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        LYResult<String> result;
                        try {
                            result = JSON.parseObject(s, new TypeReference<LYResult<String>>() {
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
                            // The returned token is kept in Data.token, and needRefreshLogin is
                            // raised for other screens to read.
                            Data.token = result.getData();
                            Data.needRefreshLogin = true;
                            AlertToast(result.getMsg(), TastyToast.SUCCESS);
                            // Stores the phone under the "input" preference key, which getInput
                            // reads back.
                            saveInput(phone);
                            Intent intent = new Intent(context, NewPswActivity.class);
                            // The school id and the phone go on to the next screen as the "rid"
                            // and "phone" extras.
                            intent.putExtra("rid", rId);
                            intent.putExtra("phone", phone);
                            context.startActivity(intent);
                        } else if (result.getCode() == 500) {
                            AlertToast("error 500" + result.getMsg(), TastyToast.ERROR);
                        } else {
                            AlertToast(result.getMsg(), TastyToast.WARNING);
                        }
                    }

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
                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_login:
                String captcha = edtCaptcha.getText().toString().trim();
                String phoneNum = edtNum.getText().toString().trim();
                // The checks run in order (school, phone, code), and the first one that fails
                // stops the submit.
                if (!CanyouTools.edtrIdIsValid(this, rId, edtrId)) {
                    return;
                }
                if (!CanyouTools.edtUserIsValid(this, phoneNum)) {
                    return;
                }
                if (!CanyouTools.edtPasswordIsValid(this, captcha)) {
                    return;
                }
                //判断网络状态
                if (checkNetworkState()) {
                    verify(phoneNum, captcha);

                }
                break;

            case R.id.btn_captcha:
                // The phone is checked before a code is requested, so an invalid number neither
                // sends a request nor starts the countdown.
                if (!CanyouTools.edtPhoneIsValid(this, edtNum.getText().toString().trim())) {
                    return;
                }
                if (checkNetworkState()) {
                    getSmsCode(edtNum.getText().toString().trim());
                    // The countdown starts right after the request is sent, without waiting for
                    // its reply.
                    mTimeCount.start();
                    edtCaptcha.setFocusable(true);
                    edtCaptcha.setFocusableInTouchMode(true);
                    edtCaptcha.requestFocus();
                    edtCaptcha.requestFocusFromTouch();
                    // isClick is raised and the button re-evaluated here because the text watchers
                    // only recheck when a field changes, and the fields may already be filled.
                    isClick = true;
                    if (edtrId.getText().toString().length() > 0 &&
                            edtCaptcha.getText().toString().length() > 0 &&
                            edtNum.getText().toString().length() > 0 &&
                            isClick) {
                        btnLogin.setEnabled(true);
                    } else {
                        btnLogin.setEnabled(false);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Overwrites the value stored under the "input" key on every successful verify.
     */
    public void saveInput(String input) {
        SPUtils.put(context, "input", input);
    }

    /**
     * Returns "" when nothing has been stored under "input".
     */
    protected String getInput() {
        return (String) SPUtils.get(context, "input", "");
    }

    /**
     * Adds the same watcher logic to all three fields. On any text change the button is disabled,
     * then enabled only if every field is non-empty and isClick is set. For example, with school
     * and phone typed and a code requested, typing the first digit of the code enables the button,
     * and deleting that digit disables it again.
     */
    public void setEnable(Context context, EditText edtPhone, EditText edtPassword, EditText edtCode, Button button, Button btnLogin) {
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btnLogin.setEnabled(false);
                if (edtPhone.getText().toString().length() > 0 &&
                        edtPassword.getText().toString().length() > 0 &&
                        edtCode.getText().toString().length() > 0 && isClick) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btnLogin.setEnabled(false);
                if (edtPhone.getText().toString().length() > 0 &&
                        edtPassword.getText().toString().length() > 0 &&
                        edtCode.getText().toString().length() > 0 && isClick) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btnLogin.setEnabled(false);
                if (edtPhone.getText().toString().length() > 0 &&
                        edtPassword.getText().toString().length() > 0 &&
                        edtCode.getText().toString().length() > 0 && isClick) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

}
