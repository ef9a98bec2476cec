/*
 * Opens the category screen through FragmentActivity with extra 2. It checks that Cate1Fragment
 * loads the category tree from the test server into a left list and into a ViewPager with one page
 * per top category. Tapping a left entry turns the pager and moves the selection flag, and tapping
 * a sub-category on a page opens GoodsListActivity. The search bar's reload is checked by adding a
 * fifth category to the server; finally removes that row again, so later tests see the original
 * four.
 */
package com.zendeza.velrono.slg.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.FragmentActivity
import com.zendeza.velrono.slg.activity.GoodsListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class Cate1FragmentTest : ServerTest() {

    @Test
    fun categoryTreeLeftListPagesAndTapToGoods() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentActivity::class.java).putExtra("FragmentActivity", 2)
        val host = Robolectric.buildActivity(FragmentActivity::class.java, intent).setup().get()
        assertEquals("分类", host.findViewById<android.widget.TextView>(R.id.tvTitle).text)
        val cate = host.supportFragmentManager.fragments.filterIsInstance<Cate1Fragment>().single()
        val view = cate.requireView()
        waitFor { cate.cateBean.size == 4 }
        val left = view.findViewById<RecyclerView>(R.id.reCate)
        // Lays the list out tall so all four rows are bound and can be found by their text.
        HomeUi.tall(left)
        assertEquals(listOf("女装", "数码", "美食", "家居"), cate.adapterL!!.data.map { it.name })
        // Only the first entry starts selected.
        assertEquals(listOf(true, false, false, false), cate.adapterL!!.data.map { it.sel })
        val pager = view.findViewById<ViewPager>(R.id.yVp)
        assertEquals(4, pager.adapter!!.count)
        // Tapping the second entry turns the pager to index 1 and moves the sel flag with it.
        HomeUi.tapUp(HomeUi.text(left, "数码"), R.id.all)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(false, true, false, false), cate.adapterL!!.data.map { it.sel })
        // Each page lists the sub-categories of its category; a tap opens their goods.
        waitFor { HomeUi.tall(pager); HomeUi.all(pager).any { it is android.widget.TextView && it.text == "耳机音箱" } }
        HomeUi.tapUp(HomeUi.text(pager, "耳机音箱"), R.id.all)
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            assertEquals(GoodsListActivity::class.java.name, it.component!!.className)
            // The sub-category id travels as a string extra, alongside the int extra 10.
            assertEquals("22", it.getStringExtra("GoodsListActivity4"))
            assertEquals(10, it.getIntExtra("GoodsListActivity", 0))
        }
        // The search bar reloads the categories.
        val added = mutableMapOf<String, Any>("id" to 5L, "name" to "运动", "type" to "goods", "parent_id" to 0L)
        server.table("categories").add(added)
        try {
            view.findViewById<View>(R.id.sou).performClick()
            waitFor { cate.cateBean.size == 5 }
            assertEquals(5, pager.adapter!!.count)
        } finally {
            server.table("categories").remove(added)
        }
    }
}
