package com.zendeza.velrono.slg.fragment

import android.view.View
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.callemex.ccyui.CApp
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.FragmentActivity
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.activity.GoodsListActivity
import com.zendeza.velrono.slg.activity.LoginActivity
import com.zendeza.velrono.slg.activity.MsgActivity
import com.zendeza.velrono.slg.activity.RecyActivity
import com.zendeza.velrono.slg.activity.SouActivity
import com.zendeza.velrono.slg.activity.web.WebKFActivity
import com.zendeza.velrono.slg.fragment.home.HomeFragment
import com.zendeza.velrono.slg.fragment.home.TwoHomeFragment
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomePageFragmentTest : ServerTest() {

    private fun home(): HomePageFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return main.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
    }

    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun categoryErrorOffersRetryThenTabsFollowTheCategories() {
        MainToken.cateList = ArrayList()
        CApp.HOST = "http://127.0.0.1:9"
        val page = home()
        waitFor { ShadowDialog.getLatestDialog() is com.zendeza.velrono.slg.dialog.WifiDialog }
        CApp.HOST = server.url()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.go).performClick()
        val vp0 = page.requireView().findViewById<ViewPager>(R.id.vp)
        waitFor { vp0.adapter != null }
        val vp = page.requireView().findViewById<ViewPager>(R.id.vp)
        assertEquals(5, vp.adapter!!.count)
        val titles = texts(page.requireView().findViewById(R.id.magicIndicator))
        assertEquals(listOf("首页", "女装", "数码", "美食", "家居"), titles)
        assertTrue((vp.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(0) is HomeFragment)
        assertEquals("2", ((vp.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(2) as TwoHomeFragment).cateId)
    }

    @Test
    fun headerTapsOpenSearchCategoriesServiceMessagesAndLogin() {
        MainToken.token = ""
        waitFor { MainToken.kefu != "" }
        val view = home().requireView()
        assertEquals("搜索商品名称或粘贴宝贝标题", texts(view.findViewById(R.id.lineLaySearch)).single())
        view.findViewById<View>(R.id.lineLaySearch).performClick()
        assertEquals(SouActivity::class.java.name, started().component!!.className)
        view.findViewById<View>(R.id.iv_type).performClick()
        started().let {
            assertEquals(FragmentActivity::class.java.name, it.component!!.className)
            assertEquals(2, it.getIntExtra("FragmentActivity", 0))
        }
        view.findViewById<View>(R.id.kefu).performClick()
        assertEquals(WebKFActivity::class.java.name, started().component!!.className)
        view.findViewById<View>(R.id.wx).performClick()
        assertEquals(MsgActivity::class.java.name, started().component!!.className)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.not).visibility)
        view.findViewById<View>(R.id.not).performClick()
        assertEquals(LoginActivity::class.java.name, started().component!!.className)
        MainToken.token = "tk-demo-13800000001"
        assertEquals(View.GONE, home().requireView().findViewById<View>(R.id.not).visibility)
    }

    @Test
    fun categoryTabShowsSubCategoriesAndSortsItsGoods() {
        MainToken.token = "tk-demo-13800000001"
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = TwoHomeFragment().bind("1")
        host.supportFragmentManager.beginTransaction().add(com.sch.share.R.id.content, tab).commitNow()
        val review = tab.requireView().findViewById<RecyclerView>(R.id.review)
        waitFor { HomeUi.tall(review); HomeUi.goods(HomeUi.field<Any>(tab, "goodAdapter")).size == 4 && HomeUi.field<List<*>>(tab.twocateAdapter!!, "data").size == 2 }
        HomeUi.tall(review)
        val sort = tab.storView!!
        val order = { HomeUi.goods(HomeUi.field<Any>(tab, "goodAdapter")).map { it.item_id } }
        sort.findViewById<View>(R.id.price).performClick()
        waitFor { order() == listOf("610000000002", "610000000003", "610000000001", "100012345605") }
        sort.findViewById<View>(R.id.price).performClick()
        waitFor { order() == listOf("100012345605", "610000000001", "610000000003", "610000000002") }
        sort.findViewById<View>(R.id.sale).performClick()
        waitFor { order() == listOf("610000000003", "100012345605", "610000000001", "610000000002") }
        sort.findViewById<View>(R.id.sale).performClick()
        waitFor { order() == listOf("610000000002", "610000000001", "100012345605", "610000000003") }
        sort.findViewById<View>(R.id.zh).performClick()
        waitFor { order() == listOf("610000000001", "610000000002", "610000000003", "100012345605") }
        HomeUi.tall(review)
        HomeUi.tapUp(HomeUi.text(review, "连衣裙"), R.id.all)
        started().let {
            assertEquals(GoodsListActivity::class.java.name, it.component!!.className)
            assertEquals("11", it.getStringExtra("GoodsListActivity4"))
            assertEquals(10, it.getIntExtra("GoodsListActivity", 0))
        }
    }
}
