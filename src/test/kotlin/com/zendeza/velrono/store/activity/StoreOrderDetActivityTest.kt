/*
 * Opens the order detail screen with an order number and its kind. For a "xiaodian" order it
 * checks the unpaid state, amount, time and goods. It also checks that pay starts the pay screen
 * for that number and that cancel shows 已取消 and hides pay. A "grade" order must show the state and
 * time of its grade_orders row.
 */
package com.zendeza.velrono.store.activity

import android.content.Intent
import android.view.View
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.StoreScreens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class StoreOrderDetActivityTest : StoreScreens() {

    private fun open(sn: String, type: String) = Robolectric.buildActivity(StoreOrderDetActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), StoreOrderDetActivity::class.java)
                    .putExtra(StoreOrderDetActivity.POSITION, sn).putExtra(StoreOrderDetActivity.POSITION + "1", type)).setup().get()

    @Test
    fun unpaidStoreOrderPaysOrCancels() {
        login("13800000005")
        val sn = order("13800000005", 0)
        val det = open(sn, "xiaodian")
        val root = det.window.decorView
        // The state text is the sign that the detail loaded, so it is awaited before the other
        // fields are read.
        waitFor { text(root, R.id.order_state) == "待付款" }
        assertEquals("¥62.80", text(root, R.id.order_pay))
        // The time is shown exactly as the server stored it in the order row.
        assertEquals(stored(sn)["create_time"], text(root, R.id.order_time))
        assertTrue(texts(root).contains("阳光玫瑰葡萄"))
        // Here btn2 is pay and btn1 is cancel, the reverse of the order list's buttons.
        det.findViewById<View>(R.id.btn2).performClick()
        assertEquals(sn, shadowOf(det).nextStartedActivity.getStringExtra(PayActivity.POSITION))
        det.findViewById<View>(R.id.btn1).performClick()
        waitFor { text(root, R.id.order_state) == "已取消" }
        assertEquals(View.GONE, det.findViewById<View>(R.id.btn2).visibility)   // a cancelled order is not paid
    }

    @Test
    fun gradeOrderReadsTheGradeShop() {
        login()
        val det = open("G202401010001", "grade")
        // The shown order number is the sign that the grade order loaded.
        waitFor { text(det.window.decorView, R.id.order_sn) == "G202401010001" }
        assertEquals("待收货", text(det.window.decorView, R.id.order_state))
        // Grade orders are kept in their own table, so the shown time is compared with that row.
        val grade = ServerTest.server.table("grade_orders").single { it["order_sn"] == "G202401010001" }
        assertEquals(grade["create_time"], text(det.window.decorView, R.id.order_time))
    }
}
