/*
 * Reviews an order on the evaluate screen. Sending with empty text is refused with a toast; a
 * four-star pick with text is then sent, and the stored order has status 5 and a review whose star
 * is 4.
 */
package com.zendeza.velrono.store.activity

import android.content.Intent
import android.widget.EditText
import android.view.View
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.StoreScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class EvaluateActivityTest : StoreScreens() {

    @Test
    fun starsAndTextReviewTheOrder() {
        login("13800000006")
        val sn = order("13800000006", 2, "X202401010003")
        // 5031 is the value the order list's review button passes for the status 2 order, so the
        // review reaches the order made above.
        val intent = Intent(RuntimeEnvironment.getApplication(), EvaluateActivity::class.java).putExtra(EvaluateActivity.POSITION, "5031")
        val screen = Robolectric.buildActivity(EvaluateActivity::class.java, intent).setup().get()
        screen.findViewById<View>(R.id.btn).performClick()
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.star4).performClick()
        // Tapping star 4 leaves star 5 unselected, so the rating is the place of the tapped star.
        assertFalse(screen.findViewById<View>(R.id.star5).isSelected)
        screen.findViewById<EditText>(R.id.content).setText("很新鲜")
        screen.findViewById<View>(R.id.btn).performClick()
        // Waiting for the screen to finish lets the send complete before the stored order is read.
        waitFor { screen.isFinishing }
        val order = stored(sn)
        assertEquals(5L, order["status"])
        assertEquals("4", (order["review"] as Map<*, *>)["star"].toString())
    }
}
