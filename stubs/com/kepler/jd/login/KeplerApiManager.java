/*
 * Stand-in for the JD Kepler SDK. No JD account or app is reached: init succeeds, login succeeds
 * at once with a local session (a generated token), cancelAuth ends it, and a JD page opens in
 * KeplerWebActivity, a plain WebView screen. Callbacks come on the main looper.
 */
package com.kepler.jd.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import java.util.UUID;

public class KeplerApiManager {
    private static final KeplerApiManager service = new KeplerApiManager();
    private static Context appContext;
    private String token;

    public static void asyncInitSdk(Application application, String appKey, String keySecret, AsyncInitListener listener) {
        appContext = application;
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public static KeplerApiManager getWebViewService() {
        return service;
    }

    public boolean isKeplerLogined() {
        return token != null;
    }

    public void login(Activity activity, LoginListener<String> listener) {
        token = UUID.randomUUID().toString().replace("-", "");
        String granted = token;
        new Handler(Looper.getMainLooper()).post(() -> listener.authSuccess(granted));
    }

    public void cancelAuth(Context context) {
        token = null;
    }

    public void openJDUrlWebViewPage(String url, KeplerAttachParameter parameter) throws KeplerBufferOverflowException {
        appContext.startActivity(new Intent(appContext, KeplerWebActivity.class).setData(Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
