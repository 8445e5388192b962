/*
 * Base fragment that shares login state, navigation, toast, progress-HUD and network helpers with
 * its subclasses. The static loginUser and userId copy Data.user: getSP fills them in onCreate and
 * onResume refreshes them on every return to the screen. mContext is captured in onAttach, so
 * every helper that builds an Intent, Toast or HUD from it must run after attach. showHUD and
 * closeHUD share one lazily built HUD. checkNetworkState reports connectivity, and setNetwork
 * offers a dialog that leads to the system wireless settings.
 */
package com.pelmenia.edu.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.pelmenia.edu.Config;
import com.pelmenia.edu.R;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.model.User;
import com.sdsmdg.tastytoast.TastyToast;

public class BaseFragment extends Fragment {


    /**
     * Static, so every fragment instance shares these values; whichever fragment resumed last
     * decides them. userId is 0 whenever no user is known.
     */
    public static User loginUser=null;
    public static int userId = 0;
    public static String userReg;
    private ConnectivityManager netManager;
    private Context mContext;
    /**
     * 弹窗
     */
    private KProgressHUD hud;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because getSP runs in onCreate, which comes after onAttach, and the Intent and
        // Toast helpers also need a Context.
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so a login or logout made elsewhere shows up here; with no user,
        // loginUser becomes null and userId becomes 0.
        if (Data.user != null) {
            loginUser = Data.user;
            userId = loginUser.getId();
        } else {
            loginUser = null;
            userId = 0;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSP();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 页面跳转
     */
    protected void jumpActivity(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        startActivity(intent);
    }

    /**
     * 获取登录用户信息
     */
    protected void getSP() {
        // The stored string only acts as a "has logged in" marker, and the user object comes from
        // Data.user. A non-empty value therefore requires Data.user to be set already, because
        // getId is called on it directly. On an empty value only userId is reset, and loginUser
        // keeps its previous value.
        String loginString = mContext.getSharedPreferences(Config.PREFERENCE_NAME, Context.MODE_PRIVATE).getString(Config.PREFERENCE_USER, "");
        if (!TextUtils.isEmpty(loginString)) {
            loginUser = Data.user;
            userId = loginUser.getId();
        } else {
            userId = 0;
        }
    }

    // 提示信息
    public void AlertDialog(String info) {

        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
    }

    /***
     * 自定义弹出框 type： TastyToast.CONFUSING 警告类提示 ratta TastyToast.DEFAULT 正常提示 ratta
     * TastyToast.ERROR 错误提示 ratta TastyToast.SUCCESS 成功提示 bike
     * TastyToast.WARNING 警告提示 ratta
     **/
    public void AlertToast(int info, int style) {
        // info is a string resource id resolved through getString; style is one of the TastyToast
        // type constants listed above.
        TastyToast.makeText(getActivity(), getString(info), TastyToast.LENGTH_SHORT, style);
    }

    public void AlertToast(String info, int style) {
        TastyToast.makeText(getActivity(), info, TastyToast.LENGTH_SHORT, style);
    }

    // 提示信息
    public void AlertDialog(int info) {

        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
    }

    public void goActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        startActivity(intent);
    }

    /**
     * The value travels as an Intent extra under the caller's key, and the target activity reads
     * it back with the same key.
     */
    public void goActivity(Class<?> cls, String key, String value) {
        Intent it = new Intent(mContext, cls);
        it.putExtra(key, value);
        startActivity(it);
    }

    public void goActivity(Class<?> cls, String key, int value) {
        Intent it = new Intent(mContext, cls);
        it.putExtra(key, value);
        startActivity(it);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    protected void showHUD(String tips) {
        // Built once and reused, with only the label changing per call; closeHUD nulls it, so the
        // next showHUD builds a fresh one.
        if (hud == null)
            hud = KProgressHUD.create(mContext)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setLabel(tips);
        hud.show();
    }

    public boolean checkNetworkState() {
        boolean flag = false;
        // 得到网络连接服务
        netManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network counts as offline. The "no network" toast is shown every time the
        // result is false, so callers do not need their own message.
        if (netManager.getActiveNetworkInfo() != null) {
            flag = netManager.getActiveNetworkInfo().isAvailable();
        }
        if (!flag) {
            Toast.makeText(getActivity(), "暂无网络", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }


    public void setNetwork() {

        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                getActivity());
        builder.setTitle(getString(R.string.base_network_state));
        builder.setMessage(getString(R.string
                .base_network_error));
        builder.setPositiveButton(getString(R.string.base_network_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        // Above API 10 the public Wi-Fi settings action is used; older devices
                        // open the settings app's wireless screen through an explicit component.
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                            intent = new Intent(
                                    android.provider.Settings.ACTION_WIFI_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                            intent.setAction(Intent.ACTION_VIEW);
                        }
                        startActivity(intent);
                    }
                });

        builder.setNegativeButton(getString(R.string.base_network_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

        builder.create();
        builder.show();
    }

    /**
     * 关闭HUD
     */
    protected void closeHUD() {
        // Does nothing when no HUD exists, so calling it more than once, or without a prior
        // showHUD, has no effect.
        if (hud != null) {
            hud.dismiss();
            hud = null;
        }
    }

}
