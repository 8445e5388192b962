/*
 * Builds every portal request on one shared AsyncHttpClient. get sends query parameters and post
 * sends a JSON string body; both put HOST before the path and attach whatever headers() returns.
 * Most public methods build their body with fastjson's JSONObject, but verify and password send a
 * caller-built JSON string. The handler passed in receives the response asynchronously.
 */
package com.pelmenia.edu.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmenia.edu.model.Data;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Calls to the school portal. Each carries the session token, when there is one, in the "token" header.
 */
public class CanYouAPI {
    /**
     * BaseWebActivity.loadUrl also puts this before relative page paths, so changing it moves both
     * the API calls and the web pages.
     */
    public static String HOST = "http://app.school-portal.example";

    /**
     * The same client serves every request, so a setting changed on it applies to all of them.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private static Header[] headers() {
        // Returns null rather than a header array when the token is null or empty, so such a
        // request carries no token header. The token is read at call time, so a later login takes
        // effect on the next request.
        return Data.token == null || Data.token.isEmpty() ? null : new Header[]{new BasicHeader("token", Data.token)};
    }

    private static void get(Context context, String path, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(context, HOST + path, headers(), params, handler);
    }

    private static void post(Context context, String path, String json, AsyncHttpResponseHandler handler) {
        // The entity is typed as JSON, and the same content type is also passed as the explicit
        // string argument.
        client.post(context, HOST + path, headers(), new StringEntity(json, ContentType.APPLICATION_JSON), "application/json", handler);
    }

    public static void queryByName(Context context, String name, AsyncHttpResponseHandler handler) {
        get(context, "/api/tenant/query", new RequestParams("name", name), handler);
    }

    public static void login(Context context, String name, String pwd, String tenantId, AsyncHttpResponseHandler handler) {
        // The credentials go in the JSON body, not the query string. fluentPut returns the object,
        // so the chain yields one body with name, pwd and tenantId.
        post(context, "/api/login", new JSONObject().fluentPut("name", name).fluentPut("pwd", pwd).fluentPut("tenantId", tenantId).toJSONString(), handler);
    }

    public static void getSmsCode(Context context, String phone, AsyncHttpResponseHandler handler) {
        post(context, "/api/sms/code", new JSONObject().fluentPut("phone", phone).toJSONString(), handler);
    }

    public static void verify(Context context, String jsonBody, AsyncHttpResponseHandler handler) {
        // The caller supplies the whole JSON body, which is sent unchanged.
        post(context, "/api/sms/verify", jsonBody, handler);
    }

    public static void password(Context context, String jsonBody, AsyncHttpResponseHandler handler) {
        post(context, "/api/password", jsonBody, handler);
    }

    /**
     * Passes no context, so this request is not tied to any screen.
     */
    public static void getBanner(AsyncHttpResponseHandler handler) {
        get(null, "/api/home/banners", null, handler);
    }

    public static void getAppList(int size, AsyncHttpResponseHandler handler) {
        get(null, "/api/home/apps", new RequestParams("size", size), handler);
    }

    public static void noticeList(AsyncHttpResponseHandler handler) {
        get(null, "/api/home/notices", null, handler);
    }

    public static void getUndo(int size, AsyncHttpResponseHandler handler) {
        get(null, "/api/home/undo", new RequestParams("size", size), handler);
    }

    public static void getFamily(AsyncHttpResponseHandler handler) {
        get(null, "/api/home/family", null, handler);
    }

    public static void amount(String infoId, AsyncHttpResponseHandler handler) {
        post(null, "/api/share/amount", new JSONObject().fluentPut("infoId", infoId).toJSONString(), handler);
    }
}
