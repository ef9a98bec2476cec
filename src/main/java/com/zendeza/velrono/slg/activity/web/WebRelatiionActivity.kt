/*
 * Shows the Taobao authorisation page that the server hands out when the account has no
 * relation_id yet. openMain puts a title and the page's url into an Intent, and onCreate reads
 * them back, sets the title and loads the page in the web view. Links open inside the view; the
 * back icon and the back key step through the page history before closing. The screens that
 * sent the user here read the new relation_id from the server when they resume.
 */
package com.zendeza.velrono.slg.activity.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.http.CPresenter
import com.github.lzyzsd.jsbridge.BridgeWebView

class WebRelatiionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web)
        // The progress callback shows and hides cPresenter's loading dialog, so it is made first.
        cPresenter = CPresenter(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { back() }
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(POSITION)
        initWeb(intent.getStringExtra(POSITION + "1"))
    }

    fun initWeb(url: String?) {
        val webView = findViewById<BridgeWebView>(R.id.webBridge)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress < 100 && !cPresenter!!.mLoadingDialog.isShowing) {
                    cPresenter!!.mLoadingDialog.show()
                }
                if (newProgress == 100) {
                    cPresenter!!.mLoadingDialog.dismiss()
                }
            }
        }
        // Without a url the page stays blank.
        if (url != null) {
            webView.loadUrl(url)
        }
    }

    private fun back() {
        val webView = findViewById<BridgeWebView>(R.id.webBridge)
        if (webView.canGoBack())
            webView.goBack()
        else
            finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * The title goes under this key and the url under this key plus "1".
         */
        val POSITION = "WebRelatiionActivity"

        fun openMain(activity: Activity, title: String, url: String) {
            val intent = Intent(activity, WebRelatiionActivity::class.java)
            intent.putExtra(POSITION, title)
            intent.putExtra(POSITION + "1", url)
            activity.startActivity(intent)
        }
    }
}
