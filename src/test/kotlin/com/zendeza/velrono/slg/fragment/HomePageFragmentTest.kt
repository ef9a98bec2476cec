/*
 * Exercises the home tab of MainActivity. home builds a fresh activity and returns its single
 * HomePageFragment. settle finishes the server requests under way and runs the main looper so
 * their answers get bound. The tests cover a category load that fails against an unreachable host
 * and succeeds on retry, and the header buttons for logged-out and logged-in users. They also
 * cover the full home feed with its slots, paging, refresh and clicks, and a category tab's
 * sub-categories with price and sales sorting.
 */
package com.zendeza.velrono.slg.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.baoyz.widget.PullRefreshLayout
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
        // single() fails if the activity holds no HomePageFragment or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<HomePageFragment>().single()
    }

    /** Lets the requests under way finish and their answers arrive. */
    private fun settle() {
        finishRequests()
        // Idling the main looper runs the callbacks that the finished requests posted.
        shadowOf(Looper.getMainLooper()).idle()
    }


    @Test
    fun categoryErrorOffersRetryThenTabsFollowTheCategories() {
        // An empty cateList leaves the tabs to the category request.
        MainToken.cateList = ArrayList()
        // Points at an address where nothing answers, so the first category request fails and
        // WifiDialog appears.
        CApp.HOST = "http://127.0.0.1:9"
        val page = home()
        waitFor { ShadowDialog.getLatestDialog() is com.zendeza.velrono.slg.dialog.WifiDialog }
        // The host is restored before the go button is clicked, so its retry reaches the server.
        CApp.HOST = server.url()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.go).performClick()
        val vp0 = page.requireView().findViewById<ViewPager>(R.id.vp)
        waitFor { vp0.adapter != null }
        val vp = page.requireView().findViewById<ViewPager>(R.id.vp)
        // One home page plus one page per category: 1 + 4 = 5.
        assertEquals(5, vp.adapter!!.count)
        val titles = texts(page.requireView().findViewById(R.id.magicIndicator))
        assertEquals(listOf("首页", "女装", "数码", "美食", "家居"), titles)
        assertTrue((vp.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(0) is HomeFragment)
        // Index 2 is the second category in the title order, with cateId 2.
        assertEquals("2", ((vp.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(2) as TwoHomeFragment).cateId)
    }

    @Test
    fun headerTapsOpenSearchCategoriesServiceMessagesAndLogin() {
        // Logged out, so the not button, which leads to LoginActivity, is visible.
        MainToken.token = ""
        // Waits until MainToken.kefu is filled before the page is built.
        waitFor { MainToken.kefu != "" }
        val view = home().requireView()
        assertEquals("搜索商品名称或粘贴宝贝标题", texts(view.findViewById(R.id.lineLaySearch)).single())
        view.findViewById<View>(R.id.lineLaySearch).performClick()
        assertEquals(SouActivity::class.java.name, started().component!!.className)
        view.findViewById<View>(R.id.iv_type).performClick()
        started().let {
            assertEquals(FragmentActivity::class.java.name, it.component!!.className)
            // Extra 2 opens the category screen, the same one Cate1FragmentTest covers.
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
        // A page built after logging in hides the not button.
        assertEquals(View.GONE, home().requireView().findViewById<View>(R.id.not).visibility)
    }

    @Test
    fun homeFeedFillsEverySlotAndTheGoodsPages() {
        MainToken.token = "tk-demo-13800000001"
        val page = home()
        // The list is laid out tall as soon as it exists, so that every row is bound.
        waitFor {
            page.childFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()?.view
                    ?.also { HomeUi.tall(it.findViewById(R.id.review)) } != null
        }
        val feed = page.childFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val review = feed.requireView().findViewById<RecyclerView>(R.id.review)
        val pull = feed.requireView().findViewById<PullRefreshLayout>(R.id.pullRefreshLayout)
        // Laid out tall, the list's end is in view: the pages of goods come one by one until one brings none.
        val allPages = { HomeUi.tall(review); HomeUi.all(review).any { it is TextView && it.text == "没有更多了" } }
        waitFor(30) { allPages() }
        settle()
        // Slot 11's two columns go into the first page of goods, as type "1" items.
        assertEquals(listOf("9.9包邮", "大牌推荐"), HomeUi.goods(feed.goodAdapter!!).filter { it.type == "1" }.map { it.title })
        // A pull to refresh reloads every slot (9 and 17 waited on) and the goods from page 1; a slot whose first answer
        // came before its row was bound, like the notices, shows it now.
        val stores = HomeUi.field<List<*>>(feed.storeAdapter!!, "data")
        HomeUi.pull(pull)
        assertEquals("1", feed.page)
        // The refresh is complete once refreshing has stopped, a new store list is bound and the
        // flipper has its four notices.
        waitFor { !pull.isRefreshing && HomeUi.field<List<*>>(feed.storeAdapter!!, "data") !== stores && feed.flipper!!.childCount == 4 }
        settle()
        // Slot 4 banner colours, slot 6 menu, 7 pk, 8 recommends, 10 gif, 9 store rows, 17 notices, 18 found.
        assertEquals(listOf("#FF6A3D", "#3D8BFF", "#33B36B"), HomeUi.field<Array<String?>>(feed, "colors").toList())
        assertEquals(7, feed.result.size)
        assertEquals("今日PK", feed.pkTitle!!.text)
        assertEquals("爆款对决，谁更划算", feed.pkTxt!!.text)
        // Two store rows come from slot 9.
        assertEquals(2, HomeUi.field<List<*>>(feed.storeAdapter!!, "data").size)
        // Each store row keeps its own goods, in row order, whichever answer came first.
        assertEquals(listOf("法式碎花连衣裙夏季新款", "拼单特惠卷纸30卷"), feed.listData.map { it.data.first().title })
        assertEquals(listOf("好物发现>", "每日上新>", "榜单>", "品牌馆>"), feed.foundTv!!.map { it.text.toString() })
        assertEquals("手撕面包早餐整箱", HomeUi.text(feed.flipper!!.getChildAt(0), "").text)
        HomeUi.tall(review)
        // Clicks: a goods item, a column, the pk image, a notice, the notice image.
        HomeUi.tapUp(HomeUi.text(review, "纯棉宽松短袖T恤女"), R.id.all)
        started().let {
            assertEquals(GoodDetailsActivity::class.java.name, it.component!!.className)
            assertEquals("610000000002", it.getStringExtra("GoodDetailsActivity"))
        }
        // The first shown, clickable img in the list is the 9.9 column. It opens its goods list
        // with type 1, its title and its category 31 URL.
        HomeUi.all(review).filter { it.id == R.id.img && it.visibility == View.VISIBLE && it.hasOnClickListeners() }.first().performClick()
        started().let {
            assertEquals(GoodsListActivity::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("GoodsListActivity", 0))
            assertEquals("9.9包邮", it.getStringExtra("GoodsListActivity2"))
            assertEquals(server.url() + "/addons/mdsapi/goods/lists/category_id/31", it.getStringExtra("GoodsListActivity1"))
        }
        feed.pkImage!!.performClick()
        assertEquals("610000000004", started().getStringExtra("GoodDetailsActivity"))
        (feed.flipper as ViewFlipper).getChildAt(1).performClick()
        assertEquals("610000000005", started().getStringExtra("GoodDetailsActivity"))
        // The notice image is told apart from the list's other images by having the flipper in the
        // same root view.
        HomeUi.all(review).first { it.id == R.id.image && it.hasOnClickListeners() && it.parent != null &&
                HomeUi.all(it.rootView).contains(feed.flipper!!) }.performClick()
        started().let {
            assertEquals(RecyActivity::class.java.name, it.component!!.className)
            assertEquals(16, it.getIntExtra("RecyActivity", 0))
        }
        // The banner's first page is slot 4's first entry, a goods detail.
        HomeUi.all(feed.banner!!).filterIsInstance<ViewPager>().single().getChildAt(0).performClick()
        assertEquals("610000000001", started().getStringExtra("GoodDetailsActivity"))
        // The pages after the first come again as the list's end is reached.
        waitFor { allPages() }
        assertEquals(27, HomeUi.goods(feed.goodAdapter!!).size)
    }

    @Test
    fun categoryTabShowsSubCategoriesAndSortsItsGoods() {
        MainToken.token = "tk-demo-13800000001"
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The tab is bound to category id 1 before it is added.
        val tab = TwoHomeFragment().bind("1")
        // Added into the host's content container and committed now, so its view exists on the
        // next line.
        host.supportFragmentManager.beginTransaction().add(com.sch.share.R.id.content, tab).commitNow()
        val review = tab.requireView().findViewById<RecyclerView>(R.id.review)
        // The tab is ready once four goods and two sub-categories are bound.
        waitFor { HomeUi.tall(review); HomeUi.goods(HomeUi.field<Any>(tab, "goodAdapter")).size == 4 && HomeUi.field<List<*>>(tab.twocateAdapter!!, "data").size == 2 }
        HomeUi.tall(review)
        val sort = tab.storView!!
        // Reads the current order of item ids from the goods adapter each time it is called.
        val order = { HomeUi.goods(HomeUi.field<Any>(tab, "goodAdapter")).map { it.item_id } }
        // A second tap on the same sort reverses it. Price gives 02, 03, 01, 05 and then exactly
        // the reverse; sale gives 03, 05, 01, 02 and then its reverse.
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
        // Tapping a sub-category opens its goods list with its id 11 as a string, plus the int
        // extra 10, as on the category screen.
        HomeUi.tapUp(HomeUi.text(review, "连衣裙"), R.id.all)
        started().let {
            assertEquals(GoodsListActivity::class.java.name, it.component!!.className)
            assertEquals("11", it.getStringExtra("GoodsListActivity4"))
            assertEquals(10, it.getIntExtra("GoodsListActivity", 0))
        }
    }
}
