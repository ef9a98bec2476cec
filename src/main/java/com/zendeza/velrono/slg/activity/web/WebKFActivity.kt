/*
 * Opens a web page in a BridgeWebView through AliManage, under a title passed in the launching
 * Intent. openMain stores the title and url as extras. onCreate creates cPresenter and then calls
 * initData, which sets the title, shows the loading dialog and calls initWebView. initWebView
 * configures the view and builds a chrome client that ties load progress to the dialog and to the
 * view's visibility. It then hands the url, the view and that client to showUrl2.
 */
package com.zendeza.velrono.slg.activity.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.IMBaseActivity
import com.zendeza.velrono.slg.http.CPresenter
import com.velrono.ccy.alibaic.AliManage
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.callemex.ccyui.utli.Logger

class WebKFActivity : IMBaseActivity() {
    /**
     * initData fills this from the intent and initWebView reads it, so initData must run first.
     */
    private var url: String? = null
    /**
     * This is created in onCreate before initData, because both initData and the progress callback
     * use it with !!.
     */
    var cPresenter: CPresenter? = null
    /**
     * It is kept as a field so that the same client is installed on the web view and also passed
     * to showUrl2.
     */
    private var chromeClient: WebChromeClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_kf)
        cPresenter = CPresenter(this)
        initData()
    }
    companion object{
        private val POSITION="WebActivity"
        fun openMain(context: Context,title:String, url: String) {
            val intent = Intent(context, WebKFActivity::class.java)
            intent.putExtra(POSITION,title)
            intent.putExtra(POSITION+"1",url)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun initData() {
        findViewById<TextView>(R.id.name).text = intent.getStringExtra(
            POSITION)
        url = intent.getStringExtra(POSITION+"1")
        findViewById<ImageView>(R.id.back).setOnClickListener{
            finish()
        }
        // The dialog is shown up front so that it covers the time before the first progress
        // callback.
        cPresenter!!.mLoadingDialog.show()
        initWebView()
    }

    private fun initWebView() {
        // openMain never sets this extra, so launches through it get the default of false and zoom
        // stays off.
        val supportZoom = intent.getBooleanExtra("supportZoom", false)
        findViewById<BridgeWebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<BridgeWebView>(R.id.webView).settings.defaultTextEncodingName = "utf-8"
        findViewById<BridgeWebView>(R.id.webView).settings.setSupportZoom(supportZoom)
        findViewById<BridgeWebView>(R.id.webView).settings.builtInZoomControls = supportZoom
        findViewById<BridgeWebView>(R.id.webView).settings.pluginState = WebSettings.PluginState.ON
        findViewById<BridgeWebView>(R.id.webView).settings.setGeolocationEnabled(true)
        findViewById<BridgeWebView>(R.id.webView).settings.domStorageEnabled = true
        findViewById<BridgeWebView>(R.id.webView).settings.useWideViewPort = true
        findViewById<BridgeWebView>(R.id.webView).settings.loadWithOverviewMode = true
        chromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // This toggles on every callback: above 70 it dismisses, and at 70 or below it
                // calls show again. For example, 40 shows it and 71 dismisses it.
                if (newProgress > 70) {
                    cPresenter!!.mLoadingDialog.dismiss()
                } else {
                    cPresenter!!.mLoadingDialog.show()
                }
                if(newProgress==100){
                    // The thread sleeps 500 ms in the background and then switches to the UI
                    // thread, because views may only be changed there. If the sleep is
                    // interrupted, the view's visibility is not set.
                    Thread {
                        try {
                            Thread.sleep(500)
                            runOnUiThread {
                                findViewById<BridgeWebView>(R.id.webView).visibility=View.VISIBLE
                            }
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }.start()
                }
            }

        }
        findViewById<BridgeWebView>(R.id.webView).webChromeClient = chromeClient
        // The !! requires the url extra, so a launch without it throws here before anything is
        // loaded.
        Logger.e("ggggggggggggg"," url== ${url!!}")
        // loadUrl is never called here, so the url reaches the web view only through showUrl2,
        // which gets the client installed just above.
        AliManage.getInstance(this).showUrl2(url, findViewById<BridgeWebView>(R.id.webView), chromeClient, object : AlibcTradeCallback {
            override fun onFailure(i: Int, s: String) {}
            override fun onTradeSuccess(alibcTradeResult: AlibcTradeResult) {
            }
        })


    }

}
