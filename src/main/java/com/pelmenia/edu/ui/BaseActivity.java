/*
 * Base for the screens. onCreate records the activity as context and registers a receiver for the
 * package-scoped exit broadcast, which finishes the screen. onDestroy unregisters it, so the two
 * must stay paired. The class also supplies toast, navigation, progress HUD and network-check
 * helpers, and an SMS code request that parses the reply into LYResult. It also provides a
 * location prompt for web pages and the Exit timer that MainActivity uses for the double back
 * press.
 */
package com.pelmenia.edu.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmenia.edu.R;
import com.pelmenia.edu.model.LYResult;
import com.pelmenia.edu.network.CanYouAPI;
import com.sdsmdg.tastytoast.TastyToast;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

import cz.msebera.android.httpclient.Header;

/**
 * Base of every screen. Each open screen registers for the exit broadcast and closes on it.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context context;
    /**
     * Each screen owns its own timer; MainActivity reads it to decide whether a back press exits.
     */
    protected Exit exit = new Exit();
    /**
     * showHUD creates it on first use and closeHUD drops it, so the next showHUD builds a fresh
     * one.
     */
    private KProgressHUD hud;

    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The action is the package name plus ".ExitListenerReceiver". MainActivity sends the same
        // string, so the two must change together.
        IntentFilter filter = new IntentFilter(getPackageName() + ".ExitListenerReceiver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later, the not-exported flag keeps other apps from delivering this
            // exit broadcast to the receiver.
            registerReceiver(exitReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(exitReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Must match the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    /**
     * The login form opens with the keyboard hidden and pans above it when it shows.
     */
    protected void setLoginWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected void setBackButton(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    }

    public void AlertToast(int info, int style) {
        TastyToast.makeText(this, getString(info), TastyToast.LENGTH_SHORT, style);
    }

    public void AlertToast(String info, int style) {
        TastyToast.makeText(this, info, TastyToast.LENGTH_SHORT, style);
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void showHUD(String tips) {
        if (hud == null)
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        // The label is set on every call, so a HUD that is already showing takes the latest tips.
        hud.setLabel(tips);
        hud.show();
    }

    protected void closeHUD() {
        if (hud != null) {
            hud.dismiss();
            hud = null;
        }
    }

    public boolean checkNetworkState() {
        boolean flag = false;
        ConnectivityManager netManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only an existing, available active network counts. With none, flag stays false and the
        // user sees a toast.
        if (netManager.getActiveNetworkInfo() != null) {
            flag = netManager.getActiveNetworkInfo().isAvailable();
        }
        if (!flag) {
            Toast.makeText(this, "暂无网络", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * Asks the portal to text a code to the phone and shows its answer.
     */
    public void getSmsCode(String phone) {
        CanYouAPI.getSmsCode(this, phone, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                LYResult<String> result;
                try {
                    // The anonymous TypeReference subclass keeps the generic LYResult<String> type
                    // for fastjson. A body that is not JSON throws and is reported as bad data.
                    result = JSON.parseObject(response, new TypeReference<LYResult<String>>() {
                    });
                } catch (JSONException e) {
                    AlertToast("网络数据异常", TastyToast.WARNING);
                    return;
                }
                // A null parse result gets its own warning instead of failing on getCode.
                if (result == null) {
                    AlertToast("服务异常", TastyToast.WARNING);
                } else if (result.getCode() == 200) {
                    AlertToast(result.getMsg(), TastyToast.SUCCESS);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    /**
     * A web page asks for the location: the user allows or refuses it, for this visit only.
     */
    public static void askLocation(Context context, final String origin, final GeolocationPermissionsCallback callback) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, and which equals BUTTON_POSITIVE only for
                // allow. The final false tells the callback not to retain the choice.
                callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false);
            }
        };
        new AlertDialog.Builder(context).setMessage(origin + " 请求获取您的位置")
                .setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).setCancelable(false).show();
    }

    /**
     * isExit() is true for one second after doExitInOneSecond().
     */
    public static class Exit {
        private boolean isExit = false;
        /**
         * Bound to the main looper, so the reset runs on the UI thread whichever thread built the
         * Exit.
         */
        private Handler handler = new Handler(Looper.getMainLooper());
        private Runnable reset = new Runnable() {
            @Override
            public void run() {
                isExit = false;
            }
        };

        public boolean isExit() {
            return isExit;
        }

        public void doExitInOneSecond() {
            isExit = true;
            // Removing the pending reset first restarts the window. A call at 0.8 s after one at 0
            // s keeps isExit true until 1.8 s, not 1.0 s.
            handler.removeCallbacks(reset);
            handler.postDelayed(reset, 1000);
        }
    }
}
