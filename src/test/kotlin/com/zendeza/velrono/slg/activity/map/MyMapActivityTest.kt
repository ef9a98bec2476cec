/*
 * Opens the map screen with a shop's coordinates and name as extras, and the user's position in
 * MainToken. It waits for the driving route text and checks its distance. With no map app
 * installed, the navigate button falls back to a web map url that holds the shop's coordinates,
 * here 36.66,116.99.
 */
package com.zendeza.velrono.slg.activity.map

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MyMapActivityTest : ServerTest() {

    @Test
    fun routeToTheShopPassedAndNavigationByWebMap() {
        // The user's starting point for the route.
        MainToken.lat = "36.6512"; MainToken.lng = "117.1201"
        val intent = Intent(RuntimeEnvironment.getApplication(), MyMapActivity::class.java)      // as ShopDetActivity passes it
                .putExtra("lat", 36.6600 as Double?).putExtra("longitude", 116.9900 as Double?).putExtra("name", "悦享SPA会所")
        val map = Robolectric.buildActivity(MyMapActivity::class.java, intent).setup().get()
        waitFor { map.findViewById<TextView>(R.id.store_course).text.startsWith("驾车") }
        // The first argument is the failure message, so a failed check prints the route text
        // actually shown.
        assertTrue(map.findViewById<TextView>(R.id.store_course).text.toString(), map.findViewById<TextView>(R.id.store_course).text.contains("11.6公里"))
        map.findViewById<View>(R.id.btn_check).performClick()                                    // no map app installed
        // The fallback url is read from the activity started by the button.
        assertEquals("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=36.66,116.99", shadowOf(map).nextStartedActivity.dataString)
    }
}
