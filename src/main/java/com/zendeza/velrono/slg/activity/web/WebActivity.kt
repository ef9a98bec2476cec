/*
 * Shows a titled web page in a BridgeWebView. openMain puts a title and a url into an Intent, and
 * onCreate reads them back, sets the title text and passes the url to initWeb. initWeb configures
 * the web view and loads the page. The page's load progress shows and hides a loading dialog held
 * by cPresenter, so cPresenter must exist before initWeb runs.
 */
package com.zendeza.velrono.slg.activity.web

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.http.CPresenter
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.callemex.ccyui.utli.Logger

class WebActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_shop)
        // This must be assigned before initWeb because the progress callback dereferences
        // cPresenter with !! and would throw on null.
        cPresenter= CPresenter(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // These are the same keys that openMain writes: the url is under POSITION plus "1" and the
        // title is under POSITION alone.
        val sss = intent.getStringExtra(POSITION+"1")
        val ttt = intent.getStringExtra(POSITION)
        findViewById<TextView>(R.id.tvTitle).text = ttt
        // initWeb takes a non-null String, so a launch without the url extra fails at this call.
        initWeb(sss)
        Logger.e("bbbbbbbbbb","sssss== $sss")
    }

    companion object {
        /**
         * This is the base key for both extras, so openMain and onCreate must derive the url key
         * the same way.
         */
        val POSITION="WebShopActivity"
        fun openMain(context: Context, title: String,url:String) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(POSITION, title)
            intent.putExtra(POSITION+"1", url)
            // NEW_TASK lets callers start this screen from a Context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * This applies every setting and installs the progress handler before calling loadUrl last, so
     * that the first request already uses them.
     */
    fun initWeb(url:String){
            findViewById<BridgeWebView>(R.id.webView).setWebViewClient(WebViewClient())
            val webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                }

                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                }
            }
            findViewById<BridgeWebView>(R.id.webView).webChromeClient = webChromeClient
            //解决5.0+http、https混合内容加载的问题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                findViewById<BridgeWebView>(R.id.webView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            findViewById<BridgeWebView>(R.id.webView).settings.javaScriptEnabled = true
            findViewById<BridgeWebView>(R.id.webView).settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            //设置打开DOM储存权限
            findViewById<BridgeWebView>(R.id.webView).settings.domStorageEnabled = true
            //设置是否支持图片显示
            findViewById<BridgeWebView>(R.id.webView).settings.blockNetworkImage = false
            //设置是否支持网络加载
            findViewById<BridgeWebView>(R.id.webView).settings.blockNetworkLoads = false
            findViewById<BridgeWebView>(R.id.webView).settings.databaseEnabled = true
            findViewById<BridgeWebView>(R.id.webView).settings.setAppCacheEnabled(true)
            findViewById<BridgeWebView>(R.id.webView).settings.javaScriptCanOpenWindowsAutomatically = true
            //设置允许访问文件数据
            findViewById<BridgeWebView>(R.id.webView).settings.allowFileAccess = true
            //设置缓存
            findViewById<BridgeWebView>(R.id.webView).settings.setAppCacheEnabled(true)
            //不保存表单数据
            findViewById<BridgeWebView>(R.id.webView).settings.saveFormData = false
            //支持缩放
            findViewById<BridgeWebView>(R.id.webView).settings.setSupportZoom(true)
            findViewById<BridgeWebView>(R.id.webView).settings.builtInZoomControls = true
            //隐藏原生的缩放控件
            findViewById<BridgeWebView>(R.id.webView).settings.displayZoomControls = false

        findViewById<BridgeWebView>(R.id.webView).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Below 70 the dialog is shown unless it is already up, from 70 to 99 it is left
                // as it is, and at 100 it is dismissed. For example, 20 shows it, 85 keeps it
                // showing and 100 closes it.
                if (newProgress < 70 && !cPresenter!!.mLoadingDialog.isShowing) {
                    cPresenter!!.mLoadingDialog.show()
                }
                if (newProgress == 100) {
                    cPresenter!!.mLoadingDialog.dismiss()
                }
            }
        })
            findViewById<BridgeWebView>(R.id.webView).loadUrl(url)
    }

}
