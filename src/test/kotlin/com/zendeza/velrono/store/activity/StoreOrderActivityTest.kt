/*
 * Checks the order list for one user with one order in each of states 0, 1 and 2. Each row's
 * buttons start the review, pay, shop and detail screens with the expected extras. Cancelling the
 * unpaid order removes its row and stores status -1, and the page at index 2 shows only orders
 * awaiting receipt.
 */
package com.zendeza.velrono.store.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.StoreScreens
import com.zendeza.velrono.store.business.MerchantActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class StoreOrderActivityTest : StoreScreens() {


    @Test
    fun ordersByStateWithPayCancelReviewAndShopLinks() {
        login("13800000004")
        val unpaid = order("13800000004", 0)
        val sent = order("13800000004", 1, "X202401010002")
        order("13800000004", 2, "X202401010003")
        val orders = Robolectric.buildActivity(StoreOrderActivity::class.java).setup().get()
        val pager = orders.findViewById<ViewPager>(R.id.vp)
        // The list is looked up again on each call instead of being kept.
        fun list() = pager.getChildAt(0).findViewById<RecyclerView>(R.id.review)
        row(list(), "待评价").findViewById<View>(R.id.btn1).performClick()        // 评价 the first product
        assertEquals("5031", started().getStringExtra(EvaluateActivity.POSITION))
        row(list(), "待支付").findViewById<View>(R.id.btn1).performClick()        // 付款
        // The pay screen gets the order number and the amount 62.80 under POSITION and POSITION
        // plus "1".
        started().let { assertEquals(unpaid, it.getStringExtra(PayActivity.POSITION)); assertEquals("62.80", it.getStringExtra(PayActivity.POSITION + "1")) }
        row(list(), "待收货").findViewById<View>(R.id.store_name).performClick()
        // Tapping the shop name opens the merchant screen for shop 2.
        assertEquals("2", started().getStringExtra(MerchantActivity.POSITION))
        // The row shows the creation time exactly as stored, after the label 下单时间：.
        assertTrue(texts(row(list(), "待收货")).contains("下单时间：" + stored(sent)["create_time"]))
        row(list(), "待收货").performClick()
        assertEquals(sent, started().getStringExtra(StoreOrderDetActivity.POSITION))

        row(list(), "待支付").findViewById<View>(R.id.btn2).performClick()        // 取消订单
        waitFor { ShadowToast.getTextOfLatestToast() == "取消成功" }
        // The unpaid row must leave the list once the cancel is done, and its stored status then
        // reads -1.
        waitFor { !texts(list()).contains("待支付") }
        assertEquals(-1L, stored(unpaid)["status"])

        pager.currentItem = 2                                                    // 待收货 only
        // The pager's pages are fragments, so the wait looks through all of them for one that
        // shows 待收货 rows and no 待评价 row.
        waitFor { orders.supportFragmentManager.fragments.any { f -> texts(f.requireView()).let { it.contains("待收货") && !it.contains("待评价") } } }
    }
}
