/*
 * Walks one goods page through the shop web screen. A title from the page, passed in by hand,
 * makes the screen show the coupon bar for a goods address. The coupon button works only once
 * relation_id is set, and then it shows share and buy buttons whose amounts come from the goods
 * table. The test then checks how links are handled and that the back key steps back through the
 * page history.
 */
package com.zendeza.velrono.slg.activity.web

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.ShareGoodsActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WebShopActivityTest : ServerTest() {

    @Test
    fun aGoodsPageOffersTheCouponAndThenBuyingAndSharing() {
        MainToken.token = "tk-demo-13800000001"
        MainToken.relation_id = ""
        val app = RuntimeEnvironment.getApplication()
        val goodsUrl = server.url() + "/h5/goods?id=610000000001&m=1"
        WebShopActivity.openMain(app, "好货", goodsUrl)
        val shop = next(WebShopActivity::class.java)
        val web = shop.findViewById<WebView>(R.id.webView)
        val page = shadowOf(web)
        assertEquals("好货", shop.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(goodsUrl, page.lastLoadedUrl)
        // The coupon bar, shown only while a goods details page is open.
        val bm = shop.findViewById<View>(R.id.bm)
        // The page of a goods details URL (from the server's list) offers the coupon.
        waitFor {
            // The title callback is repeated on each check until the bar becomes visible.
            page.webChromeClient.onReceivedTitle(web, "好货")
            bm.visibility == View.VISIBLE
        }
        // sss holds the item id taken from the address's id parameter.
        assertEquals("610000000001", shop.sss)

        shop.findViewById<View>(R.id.btnQ).performClick()
        // With no relation_id, the coupon is refused with a toast.
        assertEquals("完成淘宝授权方可享受此项服务", ShadowToast.getTextOfLatestToast())
        MainToken.relation_id = "2088000001"
        // Empties the queue of started activities, so later reads see only what the next clicks
        // start.
        while (shadowOf(app).nextStartedActivity != null) Unit
        shop.findViewById<View>(R.id.btnQ).performClick()
        waitFor { shop.findViewById<View>(R.id.pay_area).visibility == View.VISIBLE }
        val goods = server.table("goods").first { it["item_id"] == "610000000001" }
        // The share label carries the goods row's velrono_money, and the buy label carries its
        // coupon_money.
        assertEquals("分享\n(${goods["velrono_money"]}元)", shop.findViewById<TextView>(R.id.btnShare).text)
        assertEquals("立即购买\n(省${goods["coupon_money"]}元)", shop.findViewById<TextView>(R.id.btnPay).text)
        shop.findViewById<View>(R.id.btnShare).performClick()
        next(ShareGoodsActivity::class.java)

        // Links: app schemes go to the system, others open in the page, and the coupon bar hides.
        assertTrue(page.webViewClient.shouldOverrideUrlLoading(web, "weixin://dl/business"))
        assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/business")).toUri(0),
                shadowOf(app).nextStartedActivity.toUri(0))
        page.pushEntryToHistory(goodsUrl)
        // An http link loads inside the page.
        page.webViewClient.shouldOverrideUrlLoading(web, server.url() + "/h5/page/faq")
        page.pushEntryToHistory(server.url() + "/h5/page/faq")
        assertEquals(server.url() + "/h5/page/faq", page.lastLoadedUrl)
        page.webChromeClient.onReceivedTitle(web, "常见问题")
        // A title from a page that is not a goods page hides the coupon bar.
        assertEquals(View.GONE, bm.visibility)
        // Back steps through the pages seen before it leaves.
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // One back press calls goBack once and leaves the screen open, because the history still
        // holds the goods page.
        assertEquals(1, page.goBackInvocations)
        assertFalse(shop.isFinishing)

    }
}
