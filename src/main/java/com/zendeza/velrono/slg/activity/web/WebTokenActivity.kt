/*
 * Shows a web page in a WebView at a caller-given base URL with the session token appended, under
 * a caller-given title. openMain packs the title and base URL into extras, and onCreate reads
 * them, shows the CPresenter loading dialog, then calls initWebView. The chrome client hands
 * app-scheme URLs to the system and hides the dialog as loading progresses. The view client lets
 * PayTask intercept payment URLs; after a payment result the tokened URL is loaded again. Both the
 * back icon and the back key step through WebView history before finishing.
 */
package com.zendeza.velrono.slg.activity.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView

import com.alipay.sdk.app.H5PayCallback
import com.alipay.sdk.app.PayTask
import com.alipay.sdk.util.H5PayResultModel
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.user.OrderActivity
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.google.gson.Gson
import com.callemex.ccyui.utli.Logger
import kotlinx.android.synthetic.main.web.*

class WebTokenActivity : BaseActivity(){
    var title = ""
    var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(POSITION)
        // The URL is the base extra, then "/token/", then MainToken.token; a base "B" with token
        // "T" gives "B/token/T".
        url = intent.getStringExtra(POSITION + 1) +"/token/" + MainToken.token
        setContentView(R.layout.web)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            if (webBridge.canGoBack())
                webBridge.goBack()
            else
                finish()
        }
        tvTitle.text=title
        cPresenter = CPresenter(this)
        // The dialog stays up from here until onProgressChanged first reports progress above 80.
        cPresenter!!.mLoadingDialog.show()
        initData()
    }

    fun initData() {
        tvTitle.text = title
        initWebView()
    }

    // The back key is consumed here; other keys go to the default handling.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //点返回键时，如果要继续走WebView的返回，就return super.onKeyDown(keyCode, event)么，
            if (webBridge.canGoBack())
                webBridge.goBack()
            else
                finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        // Each time the activity stops, the current page is reloaded, so it shows fresh content
        // when the user comes back from an external app.
        webBridge!!.reload()
    }

    fun initWebView() {
        webBridge.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                try {
                    Logger.e("WebTokenActivity", " view.getUrl()2 == ${view!!.url}")
                    val url2 = view.url
                    // The current URL is checked each time a title arrives. Matching schemes are
                    // handed to other apps through a VIEW intent. Any exception, such as having no
                    // app for the scheme, is ignored silently.
                    if (url2.startsWith("weixin://") || url2.startsWith("alipays://")
                        || url2.startsWith("https://mclient.alipay.com") || url2.startsWith("mailto:")
                        || url2.startsWith("tbopen://") || url2.startsWith("tel:") || url2.startsWith(
                            "pinduoduo://"
                        ) || url2.startsWith("openapp.jdmobile://") || url2.startsWith("dianping://")
                    ) {
                        val intent: Intent = Intent("android.intent.action.VIEW", Uri.parse(view.url))
                        startActivity(intent)
                    }
                } catch (e: Exception) {

                }
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                // The dialog is dismissed once progress passes 80, so the page may still be
                // finishing its load behind it.
                if (newProgress > 80) {
                    cPresenter!!.mLoadingDialog.dismiss()
                }
                //加载完成后显示Webview
                if (newProgress == 100) {
                    cPresenter!!.mLoadingDialog.dismiss()
                    // A background thread waits 500 ms and then shows the WebView on the UI
                    // thread. A new thread starts each time progress reports 100.
                    Thread {
                        try {
                            Thread.sleep(500)
                            runOnUiThread {
                                webBridge.visibility = View.VISIBLE
                            }
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }.start()
                }
            }
        }
        webBridge.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, urlWeb: String?): Boolean {
                Logger.e("WebTokenActivity", "urlWeb == $urlWeb")
                // With the second argument true, PayTask decides whether this URL is a payment.
                // When it is, PayTask handles the URL and later reports the outcome through
                // onPayResult.
                val isIntercepted: Boolean = PayTask(this@WebTokenActivity).payInterceptorWithUrl(
                    urlWeb,
                    true,
                    object : H5PayCallback {
                        override fun onPayResult(result: H5PayResultModel) {
                            Logger.e("WebTokenActivity", "result == ${Gson().toJson(result)}")
                            // Only result code "9000" does anything: it opens OrderActivity with
                            // 2. The other listed codes fall through without action.
                            when (result.resultCode) {
                                "9000" -> OrderActivity.openMain(this@WebTokenActivity,2)
                                "4000" -> {
                                }
                                "6002" -> {
                                }
                                "6001" -> {
                                }
                            }
                            // The callback's thread is not known, so loadUrl is posted to the UI
                            // thread. It loads the tokened start url again, not urlWeb.
                            runOnUiThread {
                                view!!.loadUrl(url)
                            }
                        }
                    })
                Logger.e("WebTokenActivity", "isIntercepted == $isIntercepted")
                if (!isIntercepted) {
                    view!!.loadUrl(urlWeb)
                }
                // Returning true stops the WebView from loading on its own, so each non-payment
                // URL loads only through the explicit loadUrl above.
                return true
            }
        }
        webBridge.loadUrl(url)
    }

    companion object {
        protected val COVER_SCREEN_PARAMS =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        /**
         * Title and URL share this key prefix; the URL goes under "WebTokenActivity1".
         */
        val POSITION = "WebTokenActivity"

        fun openMain(context: Context, title: String, url: String) {
            val intent = Intent(context, WebTokenActivity::class.java)
            intent.putExtra(POSITION, title)
            intent.putExtra(POSITION + 1, url)
            // NEW_TASK lets callers start this screen from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
