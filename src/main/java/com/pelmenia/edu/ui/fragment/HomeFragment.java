/*
 * Builds a pull-to-refresh home screen in a two-column grid from five server requests. Each
 * refresh fires the banner, app list, undo, notice and family requests without waiting on one
 * another. Every successful callback stores its data in a field and calls setHome, which rebuilds
 * the whole item list and a new adapter from all stored data, so responses can arrive in any
 * order. Only the family callbacks stop the refresh spinner. Refreshes start from initUI and from
 * every onResume, and when the view is created offline an error layout is returned and nothing
 * else is set up.
 */
package com.pelmenia.edu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmenia.edu.R;
import com.pelmenia.edu.adapter.MultipleItemQuickAdapter;
import com.pelmenia.edu.model.Data;
import com.pelmenia.edu.model.LYApp;
import com.pelmenia.edu.model.LYBanner;
import com.pelmenia.edu.model.LYFamily;
import com.pelmenia.edu.model.LYFamilyModel;
import com.pelmenia.edu.model.LYNotice;
import com.pelmenia.edu.model.LYResult;
import com.pelmenia.edu.model.LYUndoList;
import com.pelmenia.edu.network.CanYouAPI;
import com.pelmenia.edu.ui.view.MultipleItem;
import com.pelmenia.edu.util.CanYouLog;
import com.pelmenia.edu.util.HidingScrollListener;
import com.sdsmdg.tastytoast.TastyToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;

    /**
     * Set in onAttach and used to build the layout managers, so initUI must run after attachment.
     */
    private Context mContext;
    private MultipleItemQuickAdapter adapter;
    /**
     * Rows shown by the adapter; setHome clears and refills it, and the span lookup reads it by
     * position.
     */
    private List<MultipleItem> list = new ArrayList<>();
    private LinearLayout top;

    /**
     * The data fields below start empty, so setHome can run before every request has answered and
     * still build each row.
     */
    private List<LYBanner> lyBanners = new ArrayList<>();
    private List<LYApp> lyApps = new ArrayList<>();
    private List<LYFamily> lyFamilyList = new ArrayList<>();
    private List<LYNotice> lyNoticeList = new ArrayList<>();

    /**
     * Null until getUndo succeeds; setHome leaves the undo row out while it is null.
     */
    private LYUndoList lyUndo;

    private String titleStr;

    /**
     * Replaced by the first notice's title when a notice fetch returns at least one item;
     * otherwise it keeps its last value.
     */
    private String notice = "小论家";

    private HidingScrollListener scrollListener;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout is only returned when the network check passes.
        View view = inflater.inflate(R.layout.fragment_product, container, false);

        View errorView = LayoutInflater.from(getContext()).inflate(R.layout.webview_error, null);
        // Returning the error layout skips initUI, so swipeRefreshLayout, top, recyclerview and
        // scrollListener all stay null; onRefresh and onResume check for that.
        if (!checkNetworkState()) {
            return errorView;
        }
        initUI(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
        // A null listener means initUI never ran, so top is null as well.
        if (scrollListener != null){
            // Resets the listener's counter and makes the top bar transparent almost at once, the
            // same state onShow leaves it in, so the bar matches a list seen from the start.
            scrollListener.current = 0;
            top.animate().alpha(0f).setDuration(10).setInterpolator(new AccelerateInterpolator(2)).start();
        }
    }

    @Override
    public void onRefresh() {
        // Without initUI (the view was created offline) there is nothing to refresh. No request
        // is sent offline, so a spinner that a pull started is switched off. Otherwise the spinner
        // is switched on here and switched off only in getFamily's callbacks.
        if (swipeRefreshLayout == null) {
            return;
        }
        if (checkNetworkState()) {
            swipeRefreshLayout.setRefreshing(true);
            getBanner();
            getAppList();
            getUndo();
            getNotice();
            getFamily();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called once from onCreateView with the inflated layout; it fetches data before the scroll
     * listener is attached.
     */
    protected void initUI(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        top = view.findViewById(R.id.top);

        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The two-column grid replaces the linear manager set just above; rows built with a span
        // of 2 take the full width.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerview.setLayoutManager(manager);

        // Starts the first load at once; onResume then sends another round of requests.
        onRefresh();

        // onHide fades the top bar in to fully opaque and onShow fades it out to transparent, each
        // over 200 ms.
        scrollListener = new HidingScrollListener() {
            @Override
            public void onHide() {
                top.animate().alpha(1f).setInterpolator(new DecelerateInterpolator(2)).setDuration(200).start();
            }

            @Override
            public void onShow() {
                top.animate().alpha(0f).setDuration(200).setInterpolator(new AccelerateInterpolator(2)).start();
            }
        };

        recyclerview.addOnScrollListener(scrollListener);

    }

    /**
     * Called from each successful callback. Because every call builds a fresh adapter from all
     * stored data, the last response to arrive decides the final screen. Example: with Data.show
     * equal to "true" and an undo total of 3 there are five rows (banner, apps, notices, undo,
     * family); with a total of 0 there are four.
     */
    public void setHome() {

        list.clear();
        // item types: 1 banner, 2 apps, 3 notices, 5 undo list, 4 family
        list.add(new MultipleItem(1, lyBanners));
        list.add(new MultipleItem(2, lyApps, 2));
        list.add(new MultipleItem(3, lyNoticeList, 2,""));
        // The undo row needs both the global flag set to the exact string "true" and at least one
        // pending item.
        if("true".equals(Data.show)) {
            if (lyUndo != null && lyUndo.getTotal() > 0) {
                list.add(new MultipleItem(5, lyUndo, 2));
            }
        }
        list.add(new MultipleItem(4, lyFamilyList, true));

        adapter = new MultipleItemQuickAdapter(list);
        // The grid asks this lookup for each position, so the span sizes must come from the same
        // list the adapter shows.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return list.get(i).getSpanSize();
            }
        });

        recyclerview.setAdapter(adapter);
    }

    /**
     * Every fetch below follows this shape: a parse error or null result shows a warning, code 200
     * stores the data and calls setHome, code 500 shows a fixed error, and any other code shows
     * the server's message.
     */
    private void getBanner() {
        CanYouAPI.getBanner(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A network failure here shows an error toast; the app-list, notice and family
                // failures only log.
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                CanYouLog.e("kaopu---------"+s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                CanYouLog.e("kaopu---------"+s);
                LYResult<List<LYBanner>> result;
                try {
                    result = JSON.parseObject(s, new TypeReference<LYResult<List<LYBanner>>>(){});
                } catch (JSONException e) {
                    AlertToast("服务升级中，请稍后重试或联系管理员！", TastyToast.WARNING);
                    return;
                }
                if(result == null) {
                    AlertToast("服务升级中，请稍后重试或联系管理员！", TastyToast.WARNING);
                    return;
                }
                if (result.getCode() == 200) {
                    // Refilled in place so the list object that setHome hands to its row stays the
                    // same.
                    lyBanners.clear();
                    lyBanners.addAll(result.getData());

                    setHome();
                } else if (result.getCode() == 500) {
                    AlertToast("服务升级中，请稍后重试！", TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    private void getAppList() {
        // Passes 15 to the app-list call.
        CanYouAPI.getAppList(15, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                CanYouLog.e("kaopu---------"+s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                CanYouLog.e("applist---------"+s);
                LYResult<List<LYApp>> result;
                try {
                    result = JSON.parseObject(s, new TypeReference<LYResult<List<LYApp>>>(){});
                } catch (JSONException e) {
                    AlertToast("服务升级中，请稍后重试或联系管理员！", TastyToast.WARNING);
                    return;
                }
                if(result == null) {
                    AlertToast("服务升级中，请稍后重试或联系管理员！", TastyToast.WARNING);
                    return;
                }
                if (result.getCode() == 200) {
                    lyApps.clear();
                    lyApps.addAll(result.getData());

                    setHome();
                } else if (result.getCode() == 500) {
                    AlertToast("服务升级中，请稍后重试！", TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    private void getNotice() {
        CanYouAPI.noticeList(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                CanYouLog.e("kaopu---------"+s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                CanYouLog.e("kaopu---------"+s);
                LYResult<List<LYNotice>> result;
                try {
                    result = JSON.parseObject(s, new TypeReference<LYResult<List<LYNotice>>>(){});
                } catch (JSONException e) {
                    AlertToast("服务升级中，请稍后重试或联系管理员！", TastyToast.WARNING);
                    return;
                }
                if(result == null) {
                    AlertToast("服务升级中，请稍后重试或联系管理员！", TastyToast.WARNING);
                    return;
                }
                if (result.getCode() == 200) {
                    // With three notices, all three are stored and the first title goes to notice;
                    // with none, a single placeholder entry is stored so the notice row is never
                    // empty.
                    if(result.getData().size() > 0) {
                        lyNoticeList.clear();
                        lyNoticeList.addAll(result.getData());
                        notice = result.getData().get(0).getNewsTitle();
                    }
                    else {
                        lyNoticeList.clear();
                        LYNotice placeholder = new LYNotice();
                        placeholder.setNewsTitle("暂无最新功能，敬请期待！");
                        lyNoticeList.add(placeholder);
                    }
                    setHome();
                } else if (result.getCode() == 500) {
                    AlertToast("服务升级中，请稍后重试！", TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    private void getUndo() {
        // Passes 5 to the undo call.
        CanYouAPI.getUndo(5, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                AlertToast(R.string.loading_error, TastyToast.ERROR);
                CanYouLog.e("kaopu---------"+s);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                CanYouLog.e("undo---------"+s);
                LYResult<LYUndoList> result;
                try {
                    result = JSON.parseObject(s, new TypeReference<LYResult<LYUndoList>>(){});
                } catch (JSONException e) {
                    AlertToast("服务升级中，请稍后重试或联系管理员！", TastyToast.WARNING);
                    return;
                }
                if(result == null) {
                    AlertToast("服务升级中，请稍后重试或联系管理员！", TastyToast.WARNING);
                    return;
                }
                if (result.getCode() == 200) {
                    // The whole result object is stored; setHome reads its total to decide whether
                    // to add the row.
                    lyUndo = result.getData();

                    setHome();
                } else if (result.getCode() == 500) {
                    AlertToast("服务升级中，请稍后重试！", TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

    private void getFamily() {
        CanYouAPI.getFamily(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                CanYouLog.e("kaopu---------"+s);
                // Ending the spinner in both callbacks of this request is what stops the refresh
                // started in onRefresh, whatever the other four requests do.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                CanYouLog.e("kaopu---------"+s);
                // Turned off before parsing, so a response that can't be parsed still ends the
                // refresh.
                swipeRefreshLayout.setRefreshing(false);
                LYResult<LYFamilyModel> result;
                try {
                    result = JSON.parseObject(s, new TypeReference<LYResult<LYFamilyModel>>(){});
                } catch (JSONException e) {
                    AlertToast("服务升级中，请稍后重试或联系管理员！", TastyToast.WARNING);
                    return;
                }
                if(result == null) {
                    AlertToast("服务升级中，请稍后重试或联系管理员！", TastyToast.WARNING);
                    return;
                }
                if (result.getCode() == 200) {

                    // The field is replaced by the response's list rather than refilled, so
                    // setHome must run next for the new list to reach a row.
                    lyFamilyList = result.getData().getFamilyNoticeVOList();

                    setHome();
                } else if (result.getCode() == 500) {
                    AlertToast("服务升级中，请稍后重试！", TastyToast.ERROR);
                } else {
                    AlertToast(result.getMsg(), TastyToast.WARNING);
                }
            }
        });
    }

}
