/*
 * Shows a web page in a WebView that stays hidden until loading finishes, and fetches a list of
 * URL fragments from the presenter. When a page title arrives, it checks the current URL against
 * those fragments, switches the bottom controls and copies the "id=" query value into sss. Tapping
 * btnQ then requests goods details with sss, and goodsView fills the pay and share buttons from
 * the reply. Links with app schemes go to the system as ACTION_VIEW intents, while all other links
 * load in this same WebView. Callers start the screen through openMain, which stores the title and
 * URL under keys built from POSITION.
 */
package com.zendeza.velrono.slg.activity.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.ShareGoodsActivity
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.velrono.ccy.alibaic.AliManage
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils
import com.callemex.ccyui.bean.GoodsDetBean
import com.callemex.ccyui.utli.Logger
import kotlinx.android.synthetic.main.activity_web_shop.*

import java.util.ArrayList

class WebShopActivity : BaseActivity() {
    private var chromeClient: WebChromeClient? = null
    var url = ""

    /**
     * Holds the goods id from the last matching URL; btnQ's click handler reads this field at
     * click time, so it always uses the newest value.
     */
    var sss = ""
    /**
     * Starts empty and is replaced when getShopKey answers; until then no URL can match, so
     * onReceivedTitle takes the no-match branch.
     */
    internal var kedy = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_shop)
        ivBack.setOnClickListener { finish() }
        tvTitle.text = intent.getStringExtra(POSITION)
        // Read under POSITION + "1", the same key openMain writes; both sides must change
        // together.
        url = intent.getStringExtra(POSITION + "1")
        cPresenter = CPresenter(this)
        // Dismissed in onProgressChanged once progress passes 70.
        cPresenter!!.mLoadingDialog.show()
        initWebView()
    }


    /**
     * When true, the back key finishes the activity instead of stepping back through WebView
     * history.
     */
    internal var isPDD = false
    private fun initWebView() {
        // Made visible only 500 ms after progress reaches 100.
        webView.visibility = View.GONE
        // Both zoom settings follow this optional extra, which defaults to false.
        val supportZoom = intent.getBooleanExtra("supportZoom", false)
        webView.settings.javaScriptEnabled = true
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.setSupportZoom(supportZoom)
        webView.settings.builtInZoomControls = supportZoom
        webView.settings.pluginState = WebSettings.PluginState.ON
        webView.settings.setGeolocationEnabled(true)
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.setAppCacheEnabled(true)
        webView.settings.databaseEnabled = true
        // Images are blocked while loading so text renders first; onPageFinished unblocks them.
        webView.settings.blockNetworkImage = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // On code 200, goods_details_url is split on ";" into fragments, e.g.
        // "a.com/item;b.com/detail" gives two entries; any other code leaves kedy unchanged.
        cPresenter!!.getShopKey(object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
                if (bean.code == 200)
                    kedy = bean.result.goods_details_url.split(";") as ArrayList<String>
            }

            override fun error() {

            }
        })
        chromeClient = object : WebChromeClient() {
            // Used as the per-page hook because it runs for each page with view.url available.
            override fun onReceivedTitle(view: WebView, title: String) {
                Logger.e("ggggggggggggg", " view.getUrl()6 == " + view.url)
                Logger.e("ggggggggggggg", "isPDD == $isPDD")

                val a = view.url
                if (kedy != null) {

                    // b turns false after the first matching fragment; a later match returns at
                    // once, skipping the scheme check and super.onReceivedTitle.
                    var b = true
                    for (f in kedy.indices) {
                        Logger.e("dddddddd", " ssskkkkkks == ${a.indexOf(kedy[f]) != -1}")
                        if (a.indexOf(kedy[f]) != -1) {
                            if (!b) {
                                return
                            }
                            btnQ.visibility = View.VISIBLE
                            pay_area.visibility = View.GONE
                            bm.visibility = View.VISIBLE
                            // goods id is the value of the "id=" query parameter
                            val ssss = if (a.indexOf("id=") != -1) a.substring(a.indexOf("id=")) else "id="
                            Logger.e("dddddddd", " ssss == $ssss")
                            // Example: for "…?id=123&spm=9", ssss is "id=123&spm=9", "&" is at 6,
                            // and substring(3, 6) gives "123"; with no "&", everything after "id="
                            // is taken.
                            if (ssss.indexOf("&") == -1) {
                                val i = ssss.substring(3)
                                sss = i
                            } else {
                                val i = ssss.indexOf("&")
                                val substring = ssss.substring(3, i)
                                sss = substring
                            }
                            Logger.e("dddddddd", " ssss == $sss")
                            // The listener is replaced on every match. Without a relation_id it
                            // shows a toast, then calls sRelation if the AlibcLogin session exists
                            // and tbLogin if not; otherwise it requests goods details for sss.
                            btnQ.setOnClickListener {
                                if (isLogin())
                                    if (MainToken.relation_id == "") {
                                        ToastUtils.toast("完成淘宝授权方可享受此项服务")
                                        if (AlibcLogin.getInstance().isLogin)
                                            sRelation("")
                                        else
                                            tbLogin("")
                                    } else
                                        cPresenter!!.getGoodsDet(sss, "tb", goodsView)
                            }
                            b = false
                        }
                    }
                    // No fragment matched, so bm is hidden but btnQ stays visible.
                    if (b) {
                        bm.visibility = View.GONE
                        btnQ.visibility = View.VISIBLE
                    }
                }
                try {
                    Logger.e("ggggggggggggg", " view.getUrl()2 == " + view.url)
                    val url = view.url
                    // A shorter scheme list than in shouldOverrideUrlLoading. A page that ends on
                    // such a URL opens in the matching app, and goBack leaves it in the WebView;
                    // failures are swallowed.
                    if (url.startsWith("weixin://") //微信
                            || a.startsWith("alipays://") //支付宝
                            || a.startsWith("mailto://") //邮件
                            || a.startsWith("tel://")//电话
                            //其他自定义的scheme
                            || a.startsWith("tbopen://") //淘宝
                            || a.startsWith("openapp.jdmobile://") //京东
                            || a.startsWith("dianping://")//大众点评
                            || a.startsWith("suning://")//苏宁
                    ) {
                        val intent = Intent(Intent.ACTION_VIEW,
                                Uri.parse(view.url))
                        startActivity(intent)
                        webView.goBack()
                    }

                } catch (e: Exception) {

                }
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                Logger.e("ggggggggggggg", " newProgress == $newProgress")
                // May run several times per load; dismissing an already dismissed dialog does
                // nothing.
                if (newProgress > 70) {
                    cPresenter!!.mLoadingDialog.dismiss()
                }
                if (newProgress == 100) {
                    // Waits 500 ms on a background thread, then shows the view through
                    // runOnUiThread, because views must change on the main thread.
                    Thread(Runnable {
                        try {
                            Thread.sleep(500)
                            runOnUiThread { webView.visibility = View.VISIBLE }
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }
                    }).start()

                }
            }

            // Returning true marks the alert as handled, so no alert dialog is shown.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return true
            }
        }
        webView.webChromeClient = chromeClient

        Logger.e("ggggggggggggg", " url== $url")
        webView.webViewClient = object : WebViewClient() {

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                return super.shouldInterceptRequest(view, url)
            }

            // Scheme URLs open in another app; every other URL loads in this WebView. Returning
            // true in all paths keeps navigation out of an external browser. If startActivity
            // throws, for example when no app handles the scheme, the URL is still consumed.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮件
                            || url.startsWith("tel://")//电话

                            //其他自定义的scheme
                            || url.startsWith("dianping://")//大众点评
                            || url.startsWith("tbopen://") //淘宝
                            || url.startsWith("openapp.jdmobile://") //京东
                            || url.startsWith("tmast://")

                            || url.startsWith("pinduoduo://") //拼多多
                            || url.startsWith("suning://") // 苏宁
                            || url.startsWith("vipshop://") // 唯品会
                            || url.startsWith("imeituan://")      //美团
                            || url.startsWith("taobao://")) { //手机淘宝

                        val intent = Intent(Intent.ACTION_VIEW,
                                Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return true
                }
                webView.loadUrl(url)
                return true
            }

            // Any certificate error stops that load.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                handler.cancel()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Undoes the image blocking set during setup.
                webView.settings.blockNetworkImage = false
            }
        }
        webView.loadUrl(url)
    }


    /**
     * On code 200, btnQ is swapped for pay_area. The share label shows velrono_money, and the pay
     * label adds coupon_money only when it is present. Other codes show bean.msg as a toast.
     */
    var goodsView = object : BaseView<GoodsDetBean> {
        override fun result(bean: GoodsDetBean) {
            if (bean.code == 200) {
                btnQ.visibility = View.GONE
                pay_area.visibility = View.VISIBLE
                btnShare.text = "分享\n(${bean.result.detail.velrono_money}元)"
                if (bean.result.detail.coupon_money == null) {
                    btnPay.text = "立即购买"
                } else {
                    btnPay.text = "立即购买\n(省${bean.result.detail.coupon_money}元)"
                }
                // Opens detail.url through AliManage, while share passes the whole detail to
                // ShareGoodsActivity.
                btnPay.setOnClickListener { AliManage.getInstance(this@WebShopActivity).showUrl3(bean.result.detail.url) }
                btnShare.setOnClickListener { ShareGoodsActivity.openMain(this@WebShopActivity, bean.result.detail) }
            } else {
                ToastUtils.toast(bean.msg)
            }
        }

        override fun error() {

        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        webView.destroy()
        super.onDestroy()
    }

    /**
     * Consumes the back key; other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPDD) {
                finish()
            } else {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else
                    finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Used as the title extra key and as the prefix of the URL extra key.
         */
        val POSITION = "WebShopActivity"

        fun openMain(context: Context, title: String, url: String) {
            val intent = Intent(context, WebShopActivity::class.java)
            intent.putExtra(POSITION, title)
            intent.putExtra(POSITION + "1", url)
            // Needed so openMain can be called from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
