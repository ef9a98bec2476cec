/*
 * Wraps the Alibaba Baichuan trade SDK so that screens can open Taobao links and log out through
 * one shared instance. getInstance must run before any open method, because it stores the Activity
 * that every AlibcTrade.openByUrl call and toast uses. All open methods pass the same
 * AlibcShowParams, taoke params and extra-params map. Most of them first rewrite the client type,
 * open type, back URL, native-failure mode and title on that shared object, so one call's settings
 * don't carry into the next. The variants differ only in open type, native-failure fallback,
 * title, and which WebView and clients they hand over.
 */
package com.velrono.ccy.alibaic;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;

import java.util.HashMap;
import java.util.Map;

public class AliManage {

    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static AliManage aliManage;

    /**
     * Context for openByUrl and for the failure toast; every getInstance call overwrites it.
     */
    private Activity mContext;

    private AlibcTaokeParams alibcTaokeParams = null;//淘客参数，包含pid，unionid，subPid

    private AlibcShowParams alibcShowParams; //showParams控制页面展示的属性

    /**
     * Passed to every openByUrl call; the shown code creates it empty and never adds entries.
     */
    private  Map<String, String> exParams;

    private AlibcBasePage detailPage;
    /**
     * Set on every getInstance call; only showUrl3(String) reads it, to build its WebView.
     */
    private static Activity activity;

    /**
     * Fills in the display defaults once; most open methods overwrite them before each call.
     */
    private AliManage(Activity context) {
        mContext = context;
        alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.setAdzoneid("YOUR_ADZONE_ID");

        alibcShowParams = new AlibcShowParams();
        //如果要唤起手机淘宝，backUrl为必填项，指定返回的app scheme，如果不从三方app唤起手机淘宝，则不必填。
        alibcTaokeParams.setAdzoneid("");
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl("com.zendeza.velrono.slg");
        //设置页面关闭方式
        alibcShowParams.setPageClose(false);

        //native 打开失败时跳转到 H5
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        alibcShowParams.setTitle("省利购");

        exParams = new HashMap<>();
    }

    /**
     * Not synchronized, and the Activity given on the latest call is kept until the next call
     * replaces it.
     */
    public static AliManage getInstance(Activity context) {
        activity = context;
        if (aliManage == null) {
            aliManage = new AliManage(context);
        }
        // Runs even when the instance already exists, so later calls open pages on the newest
        // Activity.
        aliManage.mContext = context;
        return aliManage;
    }


    /**
     * Native open with no fallback; the webView argument is not forwarded, and openByUrl receives
     * null for the WebView and the WebViewClient.
     */
    public void showUrl(String url, WebView webView,WebChromeClient webViewClient ,AlibcTradeCallback callback) {
        // All five display fields are reset because the params object is shared and may hold
        // values from the previous call.
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setBackUrl("com.zendeza.velrono.slg");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
        alibcShowParams.setTitle("省利购");

        AlibcTrade.openByUrl(mContext, "省利购", url, null, null, webViewClient, alibcShowParams, alibcTaokeParams, exParams, callback);


    }
    /**
     * Same as showUrl3 with clients, but without an H5 fallback and with its own title.
     */
    public void showUrelation(String url, WebView webView,WebViewClient webViewClient, WebChromeClient webViewClient2,AlibcTradeCallback callback) {
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setBackUrl("com.zendeza.velrono.slg");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
        alibcShowParams.setTitle("应用授权");

        AlibcTrade.openByUrl(mContext, "应用授权", url, webView, webViewClient, webViewClient2, alibcShowParams, alibcTaokeParams, exParams, callback);

    }

    /**
     * Auto open with an H5 fallback, using the caller's WebView and chrome client but no
     * WebViewClient.
     */
    public void showUrl2(String url, WebView webView,WebChromeClient webViewClient ,AlibcTradeCallback callback) {

        alibcShowParams.setClientType("taobao");
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setBackUrl("com.zendeza.velrono.slg");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        alibcShowParams.setTitle("省利购");

        AlibcTrade.openByUrl(mContext, "省利购", url, webView, null, webViewClient, alibcShowParams, alibcTaokeParams, exParams, callback);

    }
    public void showUrl3(String url, WebView webView,WebViewClient webViewClient ,WebChromeClient webViewClient2,AlibcTradeCallback callback) {

        alibcShowParams.setClientType("taobao");
        alibcShowParams.setOpenType(OpenType.Auto);
        alibcShowParams.setBackUrl("com.zendeza.velrono.slg");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        alibcShowParams.setTitle("省利购");

        AlibcTrade.openByUrl(mContext, "省利购", url, webView, webViewClient, webViewClient2, alibcShowParams, alibcTaokeParams, exParams, callback);

    }


    /**
     * Native open that falls back to the download mode if it fails, with no WebView or clients and
     * an empty title argument.
     */
    public void showUrl(String url,AlibcTradeCallback callback) {
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setBackUrl("com.zendeza.velrono.slg");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        alibcShowParams.setTitle("省利购");

        AlibcTrade.openByUrl(mContext, "", url, null, null, null, alibcShowParams, alibcTaokeParams, exParams, callback);

    }

    /**
     * Builds a throwaway WebView on the Activity stored at latest getInstance; failures with code
     * -1 show their message in a toast.
     */
    public void showUrl3(String url) {
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setOpenType(OpenType.Native);
        alibcShowParams.setBackUrl("com.zendeza.velrono.slg");
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeNONE);
        alibcShowParams.setTitle("省利购");

        // The WebView is built on the static activity, while the toast uses mContext; getInstance
        // sets both to the same Activity.
        AlibcTrade.openByUrl(mContext, "", url, new WebView(activity), new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult result) {
                AlibcLogger.i("sssssss", "request success");
            }
            @Override
            public void onFailure(int code, String msg) {
                AlibcLogger.e("ssssss","code="+code+", msg="+msg);
                // Only code -1 reaches the user; any other failure is only logged.
                if(code== -1){
                    Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Does not reset the display fields, so it opens with whatever the last call left on the
     * shared params, including a title set by openStore.
     */
    public void showUrl2(String url,AlibcTradeCallback callback) {

        AlibcTrade.openByUrl(mContext, "", url, new WebView(mContext), null, new WebChromeClient(), alibcShowParams, alibcTaokeParams, exParams, callback);

    }


    /**
     * Its only lasting effect is the title it writes to the shared params; showUrl2(String,
     * callback) is the only open method that keeps that title.
     */
    public void openStore(String storeId,String title) {

        AlibcBasePage shopPage = new AlibcShopPage(storeId);
        alibcShowParams.setTitle(title);

    }


    /**
     * The context argument isn't used, and the result of the logout reaches the caller only
     * through the callback.
     */
    public static void logOut(Activity context,AlibcLoginCallback callback) {
        //获取阿里百川登录单例
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        //退出登录
        alibcLogin.logout( callback);

    }


}
