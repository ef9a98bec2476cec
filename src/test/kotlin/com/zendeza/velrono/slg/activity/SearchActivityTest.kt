/*
 * Checks SearchActivity, opened through openMain with a keyword and a platform type, by comparing
 * the item_id order of mainList with what the server should return. The first test covers the
 * search history, the toggle behind souImg, the price sort, the switch between one and two
 * columns, a tap into details, a new keyword, a change of platform and an empty keyword. The
 * second test pages an empty keyword to the end and checks the items returned for type "3".
 */
package com.zendeza.velrono.slg.activity

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SearchActivityTest : ServerTest() {

    /**
     * The type string goes to the screen as given, "Hdk", "5" or "3" here, and next returns the
     * screen that openMain started.
     */
    private fun search(keyword: String, type: String): SearchActivity {
        SearchActivity.openMain(RuntimeEnvironment.getApplication(), keyword, type)
        return next(SearchActivity::class.java)
    }

    /**
     * Item ids in list order, so each comparison checks both the result set and its sort.
     */
    private fun ids(screen: SearchActivity) = screen.mainList.map { it.item_id }

    @Test
    fun keywordCouponPlatformSortAndColumns() {
        MainToken.token = "tk-demo-13800000001"
        // The history is cleared so that it holds only the keywords this test searches.
        MainToken.historyColse()
        val screen = search("蓝牙", "Hdk")
        waitFor { ids(screen) == listOf("610000000004", "610000000015") }
        assertEquals("蓝牙", screen.findViewById<EditText>(R.id.spend_serach).text.toString())
        // Opening the screen with a keyword already records it in the history.
        assertEquals(listOf("蓝牙"), MainToken.getHistory())
        // The first click narrows the results to one item and the second brings both back, so
        // souImg toggles a filter.
        screen.findViewById<View>(R.id.souImg).performClick()
        waitFor { ids(screen) == listOf("610000000004") }
        screen.findViewById<View>(R.id.souImg).performClick()
        waitFor { ids(screen).size == 2 }
        val sort = HomeUi.all(screen.findViewById(R.id.search_cate)).filterIsInstance<com.zendeza.velrono.slg.view.SortView>().single()
        sort.findViewById<View>(R.id.price).performClick()
        // Sorting by price reverses the two items.
        waitFor { ids(screen) == listOf("610000000015", "610000000004") }
        val review = screen.findViewById<RecyclerView>(R.id.review)
        // The results start in one column; ivState switches them to two.
        assertEquals(1, (review.layoutManager as StaggeredGridLayoutManager).spanCount)
        sort.findViewById<View>(R.id.ivState).performClick()
        waitFor { ids(screen).size == 2 }
        assertEquals(2, (review.layoutManager as StaggeredGridLayoutManager).spanCount)
        HomeUi.tall(review)
        // Tapping the all view inside the 蓝牙音箱 row opens that item's details with its id.
        HomeUi.tapUp(HomeUi.text(review, "蓝牙音箱"), R.id.all)
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            assertEquals(GoodDetailsActivity::class.java.name, it.component!!.className)
            assertEquals("610000000015", it.getStringExtra("GoodDetailsActivity"))
        }
        // A new keyword, then another platform.
        screen.findViewById<EditText>(R.id.spend_serach).setText("耳机")
        screen.findViewById<View>(R.id.goBtn).performClick()
        waitFor { ids(screen) == listOf("610000000004") }
        // Picking JD reruns the current keyword on the other platform, which returns a different
        // item id.
        screen.findViewById<RadioButton>(R.id.rbJD).isChecked = true
        waitFor { ids(screen) == listOf("100012345604") }
        // The history lists the newest keyword first, without a duplicate.
        assertEquals(listOf("耳机", "蓝牙"), MainToken.getHistory())
        screen.findViewById<EditText>(R.id.spend_serach).setText("")
        screen.findViewById<View>(R.id.goBtn).performClick()
        // An empty keyword raises a toast instead of a search.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pagesUntilTheLastAndTheClipboardPlatformCodes() {
        MainToken.token = "tk-demo-13800000001"
        val screen = search("", "5")
        val review = screen.findViewById<RecyclerView>(R.id.review)
        // Each pass lays the list out, which loads more as the end shows, until fifteen items are
        // held and pageGoods, kept as a string, reads "4".
        waitFor { HomeUi.tall(review); ids(screen).size == 15 && screen.pageGoods == "4" }
        // The fifteen ids are all different, so no page was loaded twice.
        assertEquals(15, ids(screen).toSet().size)
        val pdd = search("", "3")
        waitFor { ids(pdd).size == 5 }
        assertEquals(true, ids(pdd).all { it!!.startsWith("2000") })
    }
}
