/*
 * Checks AdapterUtil.onDataOnClick, which opens whatever a home-screen item points at. Items come
 * from the server's advert slots through CPresenter.getAdImage, or are built from JSON by item().
 * The helper open() clicks one and reports the class it started and the chosen extras. The first
 * test covers each item type, from a "coming soon" toast to web, list, details and named screens,
 * where the named screens need a login. The second test covers JD links: the first click starts an
 * intent carrying MainToken.jdUrl, and the next click opens the link in KeplerWebActivity.
 */
package com.zendeza.velrono.slg.adapter

import android.app.Activity
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.login.KeplerWebActivity
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.BuOrderActivity
import com.zendeza.velrono.slg.activity.FragmentActivity
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.activity.GoodsListActivity
import com.zendeza.velrono.slg.activity.LoginActivity
import com.zendeza.velrono.slg.activity.web.WebShopActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.http.CPresenter
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccy.retail.base.BaseView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AdapterUtilTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The items of an advert slot, as the screens get them from the server. */
    private fun slot(activity: Activity, id: String): List<HomeCateBean.ResultBean> {
        // Stays null until the presenter's callback runs, which is what the wait below checks.
        var items: List<HomeCateBean.ResultBean>? = null
        CPresenter(activity).getAdImage(id, object : BaseView<HomeCateBean> {
            override fun result(bean: HomeCateBean) { items = bean.result }
            override fun error() {}
        })
        waitFor { items != null }
        return items!!
    }

    /** Clicks [item] and returns what it started: the class and its extras under [keys]. */
    private fun open(activity: Activity, item: HomeCateBean.ResultBean, vararg keys: String): List<Any?> {
        AdapterUtil.onDataOnClick(activity, item)
        waitFor { true }
        // When nothing was started, the result is an empty list, so the assertions can tell a
        // toast from a screen.
        val intent = shadowOf(app).nextStartedActivity ?: return emptyList()
        // The started class name comes first, followed by the extras in the order the keys were
        // given; a missing extra gives null.
        return listOf(intent.component!!.className) + keys.map { intent.extras?.get(it) }
    }

    private fun item(type: String, url: String) =
            Gson().fromJson("{type:'$type', name:'活动', url:'$url'}", HomeCateBean.ResultBean::class.java)

    @Test
    fun eachItemTypeOpensItsTarget() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val menu = slot(activity, "6").associateBy { it.name }
        val banner = slot(activity, "4").associateBy { it.name }

        // The first item of slot 10 opens nothing and shows the "敬请期待" toast instead.
        assertEquals(emptyList<Any>(), open(activity, slot(activity, "10")[0]))
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(WebShopActivity::class.java.name, "新手教程", server.url() + "/h5/page/guide"),
                open(activity, menu["新手教程"]!!, "WebShopActivity", "WebShopActivity1"))
        // A list item passes 10 as an Int and then "1" and its name, under three separate keys.
        assertEquals(listOf(GoodsListActivity::class.java.name, 10, "1", "女装"),
                open(activity, menu["女装"]!!, "GoodsListActivity", "GoodsListActivity4", "GoodsListActivity2"))
        assertEquals(listOf(GoodDetailsActivity::class.java.name, "610000000001", "HDK"),
                open(activity, banner["夏日连衣裙"]!!, "GoodDetailsActivity", "GoodDetailsActivity1"))

        // Type "3" names a screen, which needs a login first.
        val screen = menu["订单找回"]!!
        // Without a token, a type "3" item opens the login screen; with a token, the same item
        // opens the screen it names.
        assertEquals(LoginActivity::class.java.name, open(activity, screen)[0])
        MainToken.token = "tk-demo-13800000001"
        assertEquals(BuOrderActivity::class.java.name, open(activity, screen)[0])
        assertEquals(com.zendeza.velrono.slg.activity.OrderOptionActivity::class.java.name, open(activity, menu["我的订单"]!!)[0])
        // A name that matches no class gives the toast instead of a crash.
        assertEquals(emptyList<Any>(), open(activity, item("3", "activity.NoSuchActivity")))
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun jdLinksNeedAJdLoginFirst() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Clears the JD authorisation, so the first click goes the login way.
        KeplerApiManager.getWebViewService().cancelAuth(activity)
        MainToken.jdUrl = "https://item.m.jd.com/product/100012345601.html"
        val item = item("0", "https://coupon.m.jd.com/x")
        AdapterUtil.onDataOnClick(activity, item)
        waitFor { true }
        assertEquals(MainToken.jdUrl, shadowOf(app).nextStartedActivity.dataString)
        AdapterUtil.onDataOnClick(activity, item)
        val page = shadowOf(app).nextStartedActivity
        assertEquals(KeplerWebActivity::class.java.name to item.url, page.component!!.className to page.dataString)
        // Thematic links open nothing.
        AdapterUtil.onDataOnClick(activity, item("0", "https://app.example/thematic/1"))
        // An address with /thematic/ in it starts nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
