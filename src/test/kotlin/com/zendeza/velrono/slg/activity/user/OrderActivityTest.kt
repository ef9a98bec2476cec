/*
 * Tests the order screens. OrderActivity opens at the tab given in POSITION. Each
 * OrderMainFragment it hosts has an order_type ("jd", "pdd" and others) and a ViewPager of
 * OrderFragment pages, one per status type. Position 2 shows GradeOrderFragment pages instead. The
 * tests check which server orders reach which status page and the row actions: copying the number,
 * opening goods, reviewing and opening details. They also cover search through SouSendActivity
 * into SearchThingActivity, with cateId naming the platform, and that pages survive recreation.
 * Finally they step through the three states of BuOrderActivity.
 */
package com.zendeza.velrono.slg.activity.user

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.BuOrderActivity
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.activity.OrderOptionActivity
import com.zendeza.velrono.slg.activity.SearchThingActivity
import com.zendeza.velrono.slg.activity.SouSendActivity
import com.zendeza.velrono.slg.fragment.order.GradeOrderFragment
import com.zendeza.velrono.slg.fragment.order.OrderFragment
import com.zendeza.velrono.slg.fragment.order.OrderMainFragment
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.store.activity.EvaluateActivity
import com.zendeza.velrono.store.activity.StoreOrderDetActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

class OrderActivityTest : ServerTest() {

    // A getter rather than a stored value, so every use reads the application of the test that is
    // running.
    private val app get() = RuntimeEnvironment.getApplication()

    // The token is set before the activity is built, so its first requests go out for the
    // logged-in demo account.
    private fun open(position: Int): OrderActivity {
        MainToken.token = "tk-demo-13800000001"
        val intent = Intent(app, OrderActivity::class.java).putExtra(OrderActivity.POSITION, position)
        return Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
    }

    // Status pages are children of their host fragment, not of the activity. Only pages the pager
    // has created appear, which is why callers wrap checks in laidOut.
    private inline fun <reified T : Fragment> pages(host: Fragment) =
            host.childFragmentManager.fragments.filterIsInstance<T>()

    @Test
    fun rebateOrdersByStatusCopyTheNumberAndOpenTheGoods() {
        val activity = open(0)
        val decor = activity.window.decorView
        val main = activity.supportFragmentManager.fragments.filterIsInstance<OrderMainFragment>().single()
        // The pager creates the current page and its neighbour, so at least two pages, both
        // holding data, are the point at which both can be read.
        laidOut(decor) { pages<OrderFragment>(main).size >= 2 && pages<OrderFragment>(main).all { it.adapter!!.data.isNotEmpty() } }
        // Sorting numerically puts the lowest status type first: that page holds every order and
        // the next holds only the paid ones.
        val (all, paid) = pages<OrderFragment>(main).sortedBy { it.type.toInt() }.let { it[0] to it[1] }
        assertEquals(listOf("TB20240001", "TB20240002", "TB20240003", "TB20240004"), all.adapter!!.data.map { it.order_sn }.sorted())
        assertEquals(listOf("TB20240001"), paid.adapter!!.data.map { it.order_sn })
        val list = all.view!!.findViewById<RecyclerView>(R.id.review)
        laidOut(decor) { rows(list).size == 4 }
        // The row is found by its order-number text, since the order of rows is not asserted.
        val row = rows(list).single { texts(it).contains("订单号：TB20240002") }
        assertTrue(texts(row).containsAll(listOf("已结算", "坚果大礼包每日坚果30包", "¥79.00", "赚佣7.90元")))
        // R.id.one copies the order number to the clipboard, checked through the system clipboard
        // service.
        row.findViewById<View>(R.id.one).performClick()
        val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("TB20240002", clip.primaryClip!!.getItemAt(0).text.toString())
        row.findViewById<View>(R.id.all).performClick()
        assertEquals("610000000007", started(GoodDetailsActivity::class.java).getStringExtra(GoodDetailsActivity.POSITION))
        // The empty view stays hidden while the page has rows.
        assertEquals(View.GONE, all.view!!.findViewById<View>(R.id.display).visibility)

        // The JD and Pinduoduo tabs list their platform's orders by status; an empty status shows the empty view.
        val platform = { type: String -> activity.supportFragmentManager.fragments.filterIsInstance<OrderMainFragment>().single { it.order_type == type } }
        activity.findViewById<View>(R.id.tab3).performClick()
        // A platform fragment has no view until its tab has been shown and laid out.
        laidOut(decor) { platform("jd").view != null }
        val jd = platform("jd")
        // Jumping straight to item 3 makes the pager create that page and its neighbours, so the
        // empty type "2" page and the type "3" page can both be checked without swiping.
        jd.view!!.findViewById<ViewPager>(R.id.vp).currentItem = 3
        laidOut(decor) { pages<OrderFragment>(jd).any { it.type == "2" && it.view?.findViewById<View>(R.id.display)?.visibility == View.VISIBLE } }
        laidOut(decor) { pages<OrderFragment>(jd).filter { it.type == "3" }.any { it.adapter!!.data.isNotEmpty() } }
        assertEquals(listOf("JD20240006"), pages<OrderFragment>(jd).single { it.type == "3" }.adapter!!.data.map { it.order_sn })
        activity.findViewById<View>(R.id.tab4).performClick()
        // The Pinduoduo tab's type "-1" page is expected to list both of its orders.
        laidOut(decor) { platform("pdd").view != null && pages<OrderFragment>(platform("pdd")).any { it.type == "-1" && it.adapter!!.data.size == 2 } }
        assertEquals(listOf("PDD20240007", "PDD20240008"),
                pages<OrderFragment>(platform("pdd")).single { it.type == "-1" }.adapter!!.data.map { it.order_sn }.sorted())
    }

    @Test
    fun orderSearchKeepsHistoryAndListsMatches() {
        val activity = open(0)
        activity.findViewById<View>(R.id.ivSearch).performClick()
        val sou = next(SouSendActivity::class.java)
        // The search screen opened from orders asks for an order number.
        assertEquals("请输入订单号", sou.findViewById<EditText>(R.id.serach).hint.toString())
        sou.findViewById<View>(R.id.souBtn).performClick()
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast())
        sou.findViewById<EditText>(R.id.serach).setText("0002")
        sou.findViewById<View>(R.id.souBtn).performClick()
        // The query is written to the order history before SearchThingActivity opens.
        assertTrue(MainToken.getHistoryOrder().contains("0002"))
        val search = next(SearchThingActivity::class.java)
        // From the first tab the search runs with cateId "taobao".
        assertEquals("taobao", search.cateId)
        waitFor { search.orderAdapter!!.data.isNotEmpty() }
        assertEquals(listOf("TB20240002"), search.orderAdapter!!.data.map { it.order_sn })
        // On the JD and Pinduoduo tabs the search looks through that platform's orders.
        for ((tab, type, sn) in listOf(Triple(R.id.tab3, "jd", "JD20240005"), Triple(R.id.tab4, "pdd", "PDD20240008"))) {
            activity.findViewById<View>(tab).performClick()
            activity.findViewById<View>(R.id.ivSearch).performClick()
            val ask = next(SouSendActivity::class.java)
            // Only the last four characters are typed, so the match is partial, as with "0002"
            // above.
            ask.findViewById<EditText>(R.id.serach).setText(sn.takeLast(4))
            ask.findViewById<View>(R.id.souBtn).performClick()
            val found = next(SearchThingActivity::class.java)
            // cateId follows the tab that was active when the search icon was tapped.
            assertEquals(type, found.cateId)
            waitFor { found.orderAdapter!!.data.isNotEmpty() }
            assertEquals(listOf(sn), found.orderAdapter!!.data.map { it.order_sn })
        }
    }

    @Test
    fun upgradeOrdersByStatusOpenDetailAndReview() {
        // Position 2 opens the upgrade orders, whose pages are GradeOrderFragment.
        val activity = open(2)
        val decor = activity.window.decorView
        // Status pages are collected from every hosting fragment, and only pages already created
        // are counted.
        laidOut(decor) {
            activity.supportFragmentManager.fragments.flatMap { pages<GradeOrderFragment>(it) }
                    .count { it.adapter!!.data.isNotEmpty() } >= 1
        }
        // The type "0" page is the one expected to hold both upgrade orders, whatever their
        // status.
        val all = activity.supportFragmentManager.fragments.flatMap { pages<GradeOrderFragment>(it) }.single { it.type == "0" }
        assertEquals(listOf("G202401010001", "G202401010002"), all.adapter!!.data.map { it.order_sn }.sorted())
        val list = all.view!!.findViewById<RecyclerView>(R.id.review)
        laidOut(decor) { rows(list).size == 2 }
        val done = rows(list).single { texts(it).contains("已完成") }
        // The row shows an order time that equals the create_time of some grade_orders row.
        assertTrue(server.table("grade_orders").any { texts(done).contains("下单时间：" + it["create_time"]) })
        done.findViewById<TextView>(R.id.btn1).performClick()
        // The completed row's btn1 starts EvaluateActivity with a POSITION value taken from that
        // order.
        assertEquals("602", started(EvaluateActivity::class.java).getStringExtra(EvaluateActivity.POSITION))
        rows(list).single { texts(it).contains("待收货") }.findViewById<View>(R.id.all).performClick()
        val det = started(StoreOrderDetActivity::class.java)
        assertEquals("G202401010001", det.getStringExtra(StoreOrderDetActivity.POSITION))
        // The second extra, keyed POSITION + 1, marks the detail as an upgrade order rather than a
        // rebate order.
        assertEquals("grade", det.getStringExtra(StoreOrderDetActivity.POSITION + 1))

        // A reply that comes after a page's view is gone changes nothing.
        all.parentFragmentManager.beginTransaction().detach(all).commitNow()
        // No assertion follows: the test passes only if delivering an error to the detached page
        // does not throw.
        all.orderView.error()
    }

    @Test
    fun recreatedOrderPagesKeepTheirStatusAndPlatform() {
        MainToken.token = "tk-demo-13800000001"
        val intent = Intent(app, OrderActivity::class.java).putExtra(OrderActivity.POSITION, 2)
        // recreate() rebuilds the activity from its saved state, so the pages checked below are
        // the restored ones.
        val activity = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().recreate().get()
        val grade = { activity.supportFragmentManager.fragments.flatMap { pages<GradeOrderFragment>(it) } }
        laidOut(activity.window.decorView) { grade().any { it.type == "0" && it.adapter!!.data.size == 2 } }
        // After recreation exactly one OrderMainFragment is present, and it keeps order_type "jd".
        assertEquals(listOf("jd"), activity.supportFragmentManager.fragments.filterIsInstance<OrderMainFragment>().map { it.order_type })
    }

    @Test
    fun recoveryHelpSwitchesItsThreeStatesAndTheOptionScreenShowsItsTitle() {
        val bu = Robolectric.buildActivity(BuOrderActivity::class.java).setup().get()
        assertEquals("订单找回", bu.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("查询规则:", bu.findViewById<TextView>(R.id.bu_title).text.toString())
        assertTrue(bu.findViewById<View>(R.id.souArea).isShown)
        // Submitting with nothing typed still moves the screen to the reasons state.
        bu.findViewById<View>(R.id.cimmitBtn).performClick()
        assertEquals("未查询到该订单的可能原因:", bu.findViewById<TextView>(R.id.bu_title).text.toString())
        assertTrue(bu.findViewById<View>(R.id.linear1).isShown && !bu.findViewById<View>(R.id.souArea).isShown)
        bu.findViewById<View>(R.id.bu_btn1).performClick()
        // bu_btn1 brings up the second panel and hides the scroll area; bu_btn2 returns to the
        // search area.
        assertTrue(bu.findViewById<View>(R.id.linear2).isShown && !bu.findViewById<View>(R.id.scroll).isShown)
        bu.findViewById<View>(R.id.bu_btn2).performClick()
        assertTrue(bu.findViewById<View>(R.id.souArea).isShown)
        val option = Robolectric.buildActivity(OrderOptionActivity::class.java).setup().get()
        assertEquals("我的订单", option.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
