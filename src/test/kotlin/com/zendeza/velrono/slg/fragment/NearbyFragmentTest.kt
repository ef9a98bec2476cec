/*
 * Tests the nearby tab, tab index 2 of MainActivity, against the test server. open() starts the
 * screen without setting a token and returns the single NearbyFragment, so tests can read its
 * adapters directly. One test checks the located city, the category and hot-item lists and the
 * order of the shops, then opens a shop. The other picks a city through the city picker and feeds
 * the result back to the main screen.
 */
package com.zendeza.velrono.slg.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.store.business.MerchantActivity
import com.zaaach.citypicker.CityPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class NearbyFragmentTest : ServerTest() {

    private fun open(): Pair<MainActivity, NearbyFragment> {
        MainToken.agree = false
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.POSITION, 2)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // single() fails if the tab made no NearbyFragment or more than one.
        val nearby = main.supportFragmentManager.fragments.filterIsInstance<NearbyFragment>().single()
        return main to nearby
    }

    @Test
    fun locatesListsShopsByDistanceAndOpensAShop() {
        val (main, nearby) = open()
        val review = main.findViewById<RecyclerView>(R.id.review)
        // A RecyclerView binds rows only once it is measured and laid out. Each poll therefore
        // measures it with spec 0 (unspecified) and lays it out 1080 by 20000 pixels. The wait
        // ends once a shop row shows and both top lists hold their full counts of 5 and 4.
        waitFor { review.measure(0, 0); review.layout(0, 0, 1080, 20000); texts(review).contains("悦享SPA会所") &&
                nearby.topAdapter!!.data.size == 5 && nearby.hotAdapter!!.data.size == 4 }
        assertEquals("济南", MainToken.city)
        assertEquals("36.6512", MainToken.lat)
        val shown = texts(review)
        // The noodle shop must be listed before the fruit shop. The whole list of texts is the
        // failure message.
        assertTrue(shown.toString(), shown.indexOf("老街牛肉面馆") < shown.indexOf("鲜果时光水果店"))
        assertEquals(listOf("美食", "休闲娱乐", "丽人", "酒店", "SPA"), nearby.topAdapter!!.data.map { it.name })
        assertEquals(listOf("SPA", "温泉", "密室逃脱", "蹦床"), nearby.hotAdapter!!.data.map { it.category_name })
        review.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<android.view.View>(R.id.all).performClick()
        val shop = next(MerchantActivity::class.java)
        // The shop id, 2, reaches the merchant page under the key GoodDetailsActivity.
        assertEquals("2", shop.intent.getStringExtra("GoodDetailsActivity"))
    }

    @Test
    fun aPickedCityReplacesTheLocatedOne() {
        val (main, nearby) = open()
        waitFor { MainToken.city == "济南" }
        main.findViewById<TextView>(R.id.location).performClick()
        val picked = shadowOf(main).nextStartedActivityForResult
        assertEquals(CityPickerActivity::class.java.name, picked.intent.component!!.className)
        // The started picker is not run by itself, so it is built from the same intent. Its views
        // are then reached by position: the search field is child 0 and the city list is child 1.
        val picker = Robolectric.buildActivity(CityPickerActivity::class.java, picked.intent).setup().get()
        val root = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (root.getChildAt(0) as EditText).setText("qingdao")
        val cities = root.getChildAt(1) as ListView
        // Typing the pinyin must narrow the list to exactly one city.
        waitFor { cities.count == 1 }
        cities.performItemClick(null, 0, 0)
        // The picker's result code and intent are delivered back to the main screen as if the
        // picker had closed.
        shadowOf(main).receiveResult(picked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("青岛", MainToken.city)
        assertEquals("青岛", main.findViewById<TextView>(R.id.location).text.toString())
    }
}
