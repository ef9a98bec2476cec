/*
 * Drives the order confirmation screen from a real shop cart. settle adds one dish on the merchant
 * screen and taps settle to reach the screen, and each test then checks the screen against the
 * rows in ServerTest.server. The first test covers a user with no address, who is told to add one.
 * The second covers the default address, a remark sent back from the remark screen, and an order
 * stored at status 0 that leads to the pay screen. The third covers editing or choosing among
 * saved addresses in the popup.
 */
package com.zendeza.velrono.store.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.StoreScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class CreationOrderActivityTest : StoreScreens() {

    /** Puts one 番茄鸡蛋面 (16.00, shop 2) in the cart and settles. */
    private fun settle(): CreationOrderActivity {
        val shop = merchant().get()
        // The dish is added with its row's plus button, so the cart holds exactly one item before
        // settle_go is tapped.
        row(shop.findViewById(R.id.vRecycler), "番茄鸡蛋面").findViewById<View>(R.id.ivAdd).performClick()
        shop.findViewById<View>(R.id.settle_go).performClick()
        return next(CreationOrderActivity::class.java)
    }

    @Test
    fun withoutAnAddressAsksForOne() {
        // This account is expected to have no saved address, which is why add_area becomes
        // visible.
        login("13800000003")
        val order = settle()
        // The address is loaded after the screen opens, so the test waits for add_area instead of
        // checking it at once.
        waitFor { order.findViewById<View>(R.id.add_area).visibility == View.VISIBLE }
        // Pay is tapped before any address exists, so the screen must refuse with the toast
        // checked below.
        order.findViewById<View>(R.id.pay).performClick()
        assertEquals("请先添加地址", ShadowToast.getTextOfLatestToast())
        order.findViewById<View>(R.id.add_area).performClick()           // the address popup offers "add"
        // Any text in the window shows that the popup has drawn; its exact contents are not
        // checked.
        waitFor { texts(order.window.decorView).isNotEmpty() }
    }

    @Test
    fun defaultAddressRemarkAndServerPricedOrderLeadToPay() {
        login()
        val order = settle()
        // The default address's street appearing shows that the address load finished before the
        // total is read.
        waitFor { text(order.window.decorView, R.id.name) == "泉城路100号泉城广场" }
        assertEquals("¥20.00", text(order.window.decorView, R.id.all_money))   // 16 + delivery 4

        order.findViewById<View>(R.id.remark).performClick()
        val remark = shadowOf(order).nextStartedActivityForResult
        // The remark screen was started for a result, and clearing the application's list of
        // started activities stops that list from still holding the remark intent when the pay
        // screen's start is read later.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // The remark screen is built as its own activity from the captured intent, because it is
        // not started for the test.
        val screen = Robolectric.buildActivity(RemarkActivity::class.java, remark.intent).setup().get()
        screen.findViewById<android.widget.EditText>(R.id.et_remark).setText("少放辣")
        screen.findViewById<View>(R.id.right_txt).performClick()
        // The result is handed back by hand with the same request intent; this is how the order
        // screen gets the remark.
        shadowOf(order).receiveResult(remark.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("少放辣", text(order.window.decorView, R.id.remark))

        order.findViewById<View>(R.id.pay).performClick()
        val pay = next(PayActivity::class.java)
        // The pay screen receives the order number, and that number finds the row the server
        // stored for this order.
        val sn = pay.intent.getStringExtra(PayActivity.POSITION)
        val stored = ServerTest.server.table("store_orders").single { it["order_sn"] == sn }
        assertEquals("少放辣", stored["remark"])
        // The stored price matches the shown total (16.00 plus 4.00 delivery), and status 0 is the
        // unpaid state.
        assertEquals("20.00", stored["order_price"].toString())
        assertEquals(0L, stored["status"])
    }

    @Test
    fun theAddressPopupListsTheSavedAddressesToEditOrChoose() {
        login()
        val addresses = ServerTest.server.table("addresses")
        // The copy of the first address gets a new id, another street and is_default 0, so the
        // popup has two rows while the first one stays the default.
        addresses.add(HashMap(addresses[0]).apply { put("id", 2L); put("street", "花园路58号"); put("is_default", 0L) })
        val order = settle()
        waitFor { text(order.window.decorView, R.id.name) == "泉城路100号泉城广场" }
        order.findViewById<View>(R.id.card1).performClick()
        val popup = order.addressPopupwindow!!.contentView
        val list = popup.findViewById<RecyclerView>(R.id.review)
        // On each try, the popup is laid out with HomeUi.tall at 1920 until its list holds both
        // addresses.
        waitFor { HomeUi.tall(popup, 1920); list.childCount == 2 }
        row(list, "泉城路100号泉城广场  3号楼2单元501").findViewById<View>(R.id.edit).performClick()
        // The edit button opens the address editor instead of choosing the row.
        assertEquals(AddressActivity::class.java.name, nextIntent().component!!.className)
        // Tapping the row's all area chooses that address, and the order screen's name field shows
        // its street straight away.
        row(list, "花园路58号  3号楼2单元501").findViewById<View>(R.id.all).performClick()
        assertEquals("花园路58号", text(order.window.decorView, R.id.name))
    }
}
