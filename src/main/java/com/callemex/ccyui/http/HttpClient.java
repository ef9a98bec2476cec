package com.callemex.ccyui.http;

import com.callemex.ccyui.CApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/**
 * Sends the presenters' requests with android-async-http. A relative path is joined to CApp.HOST,
 * a full URL goes as it is; params go as query or form fields, a File in RequestParams as
 * multipart. Answers come back on the thread that sent the request (the main thread).
 */
public class HttpClient {
    public static final HttpClient instance = new HttpClient();

    private final AsyncHttpClient client = new AsyncHttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public void get(String url, HashMap<String, String> params, JsonHttpResponse response) {
        client.get(url(url), new RequestParams(params), handler(response));
    }

    /** For full URLs that the caller builds itself. */
    public void getNull(String url, HashMap<String, String> params, JsonHttpResponse response) {
        get(url, params, response);
    }

    public void post(String url, HashMap<String, String> params, JsonHttpResponse response) {
        client.post(url(url), new RequestParams(params), handler(response));
    }

    public void post(String url, RequestParams params, JsonHttpResponseHandler handler) {
        client.post(url(url), params, handler);
    }

    public void postImg(String url, RequestParams params, JsonHttpResponse response) {
        client.post(url(url), params, handler(response));
    }

    /**
     * With the setting velrono.host (the host HttpAPI.HOST reads), the outside services that can't
     * be had here are asked of that host too, under their own host name: https://a.b/c → HOST/a.b/c.
     */
    static String url(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) return CApp.INSTANCE.getHOST() + url;
        if (System.getProperty("velrono.host") == null || url.startsWith(CApp.INSTANCE.getHOST())) return url;
        return CApp.INSTANCE.getHOST() + "/" + url.substring(url.indexOf("://") + 3);
    }

    private static TextHttpResponseHandler handler(final JsonHttpResponse response) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                response.onSuccess(body);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
                response.onFailure(throwable == null ? body : throwable.getMessage());
            }
        };
    }
}
