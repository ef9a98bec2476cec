/*
 * Tests the shop search screen against the test server. Opened with a preset query in the POSITION
 * + "1" extra, the way a hot tag opens it, it lists the matching shops. An empty query is refused
 * with a toast. A new query replaces the earlier results, and tapping a row starts
 * MerchantActivity with that shop's id.
 */
package com.zendeza.velrono.slg.activity.store

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.store.business.MerchantActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class StoreSearchActivityTest : ServerTest() {

    @Test
    fun searchesShopsByNameAndOpensOne() {
        // The location is set on MainToken before the activity is built, so anything the screen
        // reads from it at creation is already in place.
        MainToken.lat = "36.6512"; MainToken.lng = "117.1201"
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreSearchActivity::class.java)   // as a hot tag opens it
                .putExtra(StoreSearchActivity.POSITION + "1", "SPA")
        val search = Robolectric.buildActivity(StoreSearchActivity::class.java, intent).setup().get()
        val list = search.findViewById<View>(R.id.review)
        waitFor { texts(list).contains("悦享SPA会所") }
        search.findViewById<EditText>(R.id.serach).setText("")
        search.findViewById<View>(R.id.souBtn).performClick()
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast())
        search.findViewById<EditText>(R.id.serach).setText("牛肉")
        search.findViewById<View>(R.id.souBtn).performClick()
        // Both conditions are needed: the new shop appearing would not on its own prove that the
        // rows from the first query were removed.
        waitFor { texts(list).contains("老街牛肉面馆") && !texts(list).contains("悦享SPA会所") }
        list.findViewById<View>(R.id.all).performClick()
        assertEquals("2", next(MerchantActivity::class.java).intent.getStringExtra(MerchantActivity.POSITION))
    }
}
