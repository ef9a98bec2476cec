/*
 * Tests the mall tab. The main screen switches to page 1, and the tab's two titles, search bar and
 * two-page pager are checked. The test then waits until the first page's ShopFragment has all four
 * data sets. Taps on a shop, on a shop row's button and on a product in that row must start the
 * list or detail screens with the right ids. Finally a shop is added to the server's tbshops table
 * and a pull must show it; the finally block removes it so the shared table keeps its seed rows.
 */
package com.zendeza.velrono.slg.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.activity.GoodsListActivity
import com.zendeza.velrono.slg.activity.SouActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ShopMainFragmentTest : ServerTest() {


    @Test
    fun mallTabShowsGridsShopsAndShopRowsAndRefreshes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectedFragment(1)
        // The tab switch is committed through the main looper, so the looper is idled before the
        // fragment is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val mall = main.supportFragmentManager.fragments.filterIsInstance<ShopMainFragment>().single()
        assertEquals(listOf("综合", "分类"), texts(mall.requireView().findViewById(R.id.magicIndicator)))
        mall.requireView().findViewById<View>(R.id.lineLaySearch).performClick()
        assertEquals(SouActivity::class.java.name, started().component!!.className)
        val vp = mall.requireView().findViewById<ViewPager>(R.id.vp)
        assertEquals(2, vp.adapter!!.count)
        // ShopFragment is a child fragment created by the pager, so it is awaited before being
        // read.
        waitFor { mall.childFragmentManager.fragments.any { it is ShopFragment } }
        val shop = mall.childFragmentManager.fragments.filterIsInstance<ShopFragment>().single()
        // adapter1 to adapter3 and listData must all hold data before any of them is checked.
        waitFor { shop.adapter1!!.data.size == 4 && shop.adapter2!!.data.size == 4 && shop.adapter3!!.data.isNotEmpty() && shop.listData.isNotEmpty() }
        assertEquals(listOf("天猫超市", "聚划算", "京东秒杀", "拼多多"), shop.adapter1!!.data.map { it.name })
        assertEquals("品牌特卖", shop.adapter2!!.data[0].name)
        val view = shop.requireView()
        HomeUi.tall(view)
        val shops = view.findViewById<RecyclerView>(R.id.recy3)
        HomeUi.tapUp(HomeUi.text(shops, "优衣小铺旗舰店"), R.id.all)
        started().let {
            assertEquals(GoodsListActivity::class.java.name, it.component!!.className)
            // Opening the shop passes its user_id, 9001, under GoodsListActivity4 and the number
            // 12 under GoodsListActivity.
            assertEquals("9001", it.getStringExtra("GoodsListActivity4"))
            assertEquals(12, it.getIntExtra("GoodsListActivity", 0))
        }
        val rows = view.findViewById<RecyclerView>(R.id.recy4)
        val row = HomeUi.text(rows, "优衣小铺旗舰店")
        var v: View = row
        // Walks up from the shop name to the row container with id all, so goShop and rv are
        // looked up inside that row only.
        while (v.id != R.id.all) v = v.parent as View
        v.findViewById<View>(R.id.goShop).performClick()
        assertEquals("9001", started().getStringExtra("GoodsListActivity4"))
        val goods = v.findViewById<RecyclerView>(R.id.rv)
        HomeUi.tall(goods)
        HomeUi.tapUp(HomeUi.text(goods, "法式碎花连衣裙"), R.id.all)
        started().let {
            assertEquals(GoodDetailsActivity::class.java.name, it.component!!.className)
            // The product id reaches the detail screen as a string under the key
            // GoodDetailsActivity.
            assertEquals("610000000001", it.getStringExtra("GoodDetailsActivity"))
        }
        // A pull asks all four again: a shop added meanwhile shows.
        val added = mutableMapOf<String, Any>("user_id" to "9009", "shop_title" to "新开小店", "seller_nick" to "新店",
                "pict_url" to "{HOST}/img/shop/9009.png", "colour" to "33B36B")
        server.table("tbshops").add(added)
        try {
            val before = shop.listData.size
            HomeUi.pull(view.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout))
            // The new shop must both add exactly one entry to listData and appear in adapter3.
            waitFor { shop.listData.size == before + 1 && shop.adapter3!!.data.any { it.shop_title == "新开小店" } }
        } finally {
            server.table("tbshops").remove(added)
        }
    }
}
