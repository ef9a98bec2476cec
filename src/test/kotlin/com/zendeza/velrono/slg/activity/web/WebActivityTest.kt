/*
 * Opens three web screens through their openMain starters and drives their WebView through
 * Robolectric's shadow. The shadow records the last loaded URL, the history and the calls to
 * goBack. The test calls the chrome client and the view client by hand in place of page progress,
 * titles and link clicks. Together they check the title, the URL, the loading dialog that follows
 * progress, and the back key.
 */
package com.zendeza.velrono.slg.activity.web

import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class WebActivityTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aPlainPageLoadsItsUrlUnderItsTitleWithTheLoadingDialogUntilDone() {
        // openMain takes the title and the address; next() then brings up the screen that this
        // started.
        WebActivity.openMain(app, "常见问题", server.url() + "/h5/page/faq")
        val page = next(WebActivity::class.java)
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals("常见问题", page.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(server.url() + "/h5/page/faq", shadowOf(web).lastLoadedUrl)
        // Below 100 the loading dialog stays up, and at 100 it is dismissed.
        shadowOf(web).webChromeClient.onProgressChanged(web, 20)
        assertTrue(page.cPresenter!!.mLoadingDialog.isShowing)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertFalse(page.cPresenter!!.mLoadingDialog.isShowing)
    }

    @Test
    fun theCustomerServicePageOpensThroughTaobaosPageOpener() {
        WebKFActivity.openMain(app, "客服", server.url() + "/h5/page/kefu")
        val page = next(WebKFActivity::class.java)
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals("客服", page.findViewById<TextView>(R.id.name).text)
        assertEquals(server.url() + "/h5/page/kefu", shadowOf(web).lastLoadedUrl)
        // This screen shows its loading dialog from the start, before any progress is reported.
        assertTrue(page.cPresenter!!.mLoadingDialog.isShowing)
        shadowOf(web).webChromeClient.onProgressChanged(web, 100)
        assertFalse(page.cPresenter!!.mLoadingDialog.isShowing)
        // The WebView is shown only after the page reports that loading is complete.
        waitFor { web.visibility == View.VISIBLE }
    }

    @Test
    fun aTokenPageCarriesTheSessionTokenAndGoesBackThroughItsHistory() {
        MainToken.token = "tk-demo-13800000001"
        WebTokenActivity.openMain(app, "会员升级", server.url() + "/h5/page/upgrade")
        val page = next(WebTokenActivity::class.java)
        val web = page.findViewById<WebView>(R.id.webBridge)
        // The token is added to the address as a "/token/<token>" path segment.
        val start = server.url() + "/h5/page/upgrade/token/tk-demo-13800000001"
        assertEquals(start, shadowOf(web).lastLoadedUrl)
        // The shadow's history is filled by hand so that canGoBack reflects the pages visited.
        shadowOf(web).pushEntryToHistory(start)
        // An ordinary http link loads inside the same WebView.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, server.url() + "/h5/page/faq")
        assertEquals(server.url() + "/h5/page/faq", shadowOf(web).lastLoadedUrl)
        shadowOf(web).pushEntryToHistory(server.url() + "/h5/page/faq")
        // The first back press goes back a page. The shadow's goBack then drops an entry, which
        // leaves one and makes canGoBack false. The second press therefore closes the screen.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(page.isFinishing)
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(page.isFinishing)
    }
}
