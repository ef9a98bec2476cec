/*
 * Tests the goods list screen for each openMain form, each with its own option number, and then
 * its sorting, pull-to-refresh and tap-through. list runs one openMain form, takes the intent it
 * started and builds the screen from that intent. toEnd pages through the whole list, and ids
 * reads the adapter's item_ids in display order. The assertions compare those ids with fixed lists
 * or with the server's goods table.
 */
package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class GoodsListActivityTest : ServerTest() {

    /** Opens the list the way [open] starts it. */
    private fun list(open: (android.content.Context) -> Unit): GoodsListActivity {
        val app = RuntimeEnvironment.getApplication()
        open(app)
        // nextStartedActivity consumes the intent, so each call to list takes the one its own
        // openMain just started.
        val intent: Intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(GoodsListActivity::class.java, intent).setup().get()
        return screen
    }

    private fun ids(screen: GoodsListActivity) = HomeUi.goods(screen.goodAdapter!!).map { it.item_id }

    /** Scrolls to the end until paging stops. */
    private fun toEnd(screen: GoodsListActivity) {
        val review = screen.findViewById<RecyclerView>(R.id.review)
        var count = -1
        var same = 0
        waitFor {
            HomeUi.tall(review)
            val n = ids(screen).size
            same = if (n > 0 && n == count) same + 1 else 0
            count = n
            Thread.sleep(200)
            same == 4
        }
    }

    @Test
    fun shopCategoryAndColumnListsAskTheirUrls() {
        MainToken.token = "tk-demo-13800000001"
        // 12: a shop's goods, by seller id.
        val shop = list { GoodsListActivity.openMain(it, "9001", "优衣小铺旗舰店", 12) }
        assertEquals("优衣小铺旗舰店", shop.findViewById<android.widget.TextView>(R.id.tvTitle).text)
        toEnd(shop)
        assertEquals(listOf("610000000001", "610000000002", "610000000003"), ids(shop))
        // Only the form with a banner url and no number, option 0, produced a topImg in these
        // checks.
        assertNull(shop.topImg)
        // 10: a category's goods by its id.
        val cate = list { GoodsListActivity.openMain(it, "31", "休闲零食", 10) }
        toEnd(cate)
        assertEquals(listOf("610000000007", "610000000008", "200000000002"), ids(cate))
        // 2: a store row of type "1" passes the category id as url, with its banner.
        val row = list { GoodsListActivity.openMain(it, "1", "女装精选", "{HOST}/img/ad/9_1.png", 2) }
        toEnd(row)
        assertEquals(4, ids(row).size)
        assertNull(row.topImg)
        // 0: a store row of type "0" shows its banner first; the list is the row's url.
        val goods = server.url() + "/addons/mdsapi/goods/lists"
        val banner = list { GoodsListActivity.openMain(it, "$goods/goods_type/Pdd", "拼多多好货", server.url() + "/img/ad/9_2.png") }
        assertEquals(0, banner.option)
        toEnd(banner)
        assertNotNull(banner.topImg)
        // The expected ids are taken from the goods table in its own order, so the check follows
        // the Pdd rows as seeded.
        assertEquals(server.table("goods").filter { it["goods_type"] == "Pdd" }.map { it["item_id"] }, ids(banner))
        // 1: a home column, its url too.
        val column = list { GoodsListActivity.openMain(it, 1, "$goods/category_id/31", "9.9包邮", server.url() + "/img/ad/11_1.png") }
        toEnd(column)
        assertEquals(listOf("610000000007", "610000000008", "200000000002"), ids(column))
        assertNull(column.topImg)
    }

    @Test
    fun sortOrdersAndPullToRefreshStartAgain() {
        MainToken.token = "tk-demo-13800000001"
        val screen = list { GoodsListActivity.openMain(it, "1", "女装", 10) }
        toEnd(screen)
        assertEquals(listOf("610000000001", "610000000002", "610000000003", "100012345605"), ids(screen))
        HomeUi.tall(screen.findViewById(R.id.review))
        val sort = screen.linear!!
        sort.findViewById<View>(R.id.price).performClick()
        // Each waitFor compares the whole list, so it passes only once the reordered load has
        // replaced the old rows.
        waitFor { ids(screen) == listOf("610000000002", "610000000003", "610000000001", "100012345605") }
        sort.findViewById<View>(R.id.sale).performClick()
        waitFor { ids(screen) == listOf("610000000003", "100012345605", "610000000001", "610000000002") }
        // The row is removed at its index and put back at the same index in finally, which keeps
        // the table's order for other tests even if the refresh check fails.
        val at = server.table("goods").indexOfFirst { it["item_id"] == "610000000003" }
        val gone = server.table("goods").removeAt(at)
        try {
            HomeUi.pull(screen.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout))
            waitFor { ids(screen) == listOf("100012345605", "610000000001", "610000000002") }
        } finally {
            server.table("goods").add(at, gone)
        }
        // Tapping the all view of the row showing that text opens details, with the item_id and
        // the goods type as its two extras.
        HomeUi.tapUp(HomeUi.text(screen.findViewById(R.id.review), "法式碎花连衣裙"), R.id.all)
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            assertEquals(GoodDetailsActivity::class.java.name, it.component!!.className)
            assertEquals("610000000001", it.getStringExtra("GoodDetailsActivity"))
            assertEquals("Hdk", it.getStringExtra("GoodDetailsActivity1"))
        }
    }
}
