/*
 * Walks the merchant screen's cart from the first add to settle. The steps are plus and minus on
 * plain dishes, the SKU dialog for a dish with two SKUs, the side menu, and the cart panel closing
 * on back. The last step is the settle tap, which opens the order screen with the delivery fee and
 * total. The bar's count, sum and settle button are checked after each step, so they must follow
 * the cart.
 */
package com.zendeza.velrono.store.business

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.callemex.ccyui.CApp
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.StoreScreens
import com.zendeza.velrono.store.activity.CreationOrderActivity
import com.zendeza.velrono.store.dialog.SkuDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class MerchantActivityTest : StoreScreens() {

    @Test
    fun menuCartSkuDialogPanelAndSettle() {
        CApp.width = 1080; CApp.height = 1920                      // set by the tab host
        val shop = merchant().get()
        val food = shop.findViewById<RecyclerView>(R.id.vRecycler)
        val bar = shop.findViewById<View>(R.id.laySettle)

        row(food, "凉拌黄瓜").findViewById<View>(R.id.ivAdd).performClick()
        assertEquals("1", text(bar, R.id.settle_num))
        // 凉拌黄瓜 costs 8.00 (24.00 minus the 16.00 noodles below), which leaves 7.00 short of the
        // minimum, so settle stays disabled.
        assertEquals("差¥7.00起送", text(bar, R.id.settle_go))        // the shop's minimum is 15
        assertFalse(bar.findViewById<View>(R.id.settle_go).isEnabled)
        row(food, "番茄鸡蛋面").findViewById<View>(R.id.ivAdd).performClick()
        // 16.00 for the noodles plus 8.00 for the cucumber.
        assertEquals("¥24.00", text(bar, R.id.settle_sum))
        row(food, "凉拌黄瓜").findViewById<View>(R.id.ivSub).performClick()
        assertEquals("1", text(bar, R.id.settle_num))
        // With the cucumber removed, only the 16.00 noodles remain, which meets the 15.00 minimum,
        // so settle is offered.
        assertEquals("去结算", text(bar, R.id.settle_go))

        row(food, "招牌红烧牛肉面").findViewById<View>(R.id.addCar).performClick()   // two SKUs: the dialog
        val dialog = ShadowDialog.getLatestDialog() as SkuDialog
        waitFor { dialog.isShowing }
        dialog.findViewById<View>(R.id.review).click("加肉")
        // Choosing the 加肉 SKU makes the dialog total its price for one, 30.00.
        assertEquals("30.00", text(dialog.findViewById(R.id.all), R.id.total))
        dialog.findViewById<View>(R.id.addCar).performClick()
        // The dialog adds one more item, so the count goes from 1 to 2.
        assertEquals("2", text(bar, R.id.settle_num))
        assertEquals("¥46.00", text(bar, R.id.settle_sum))          // 16 + 30, the 标准 SKU untouched

        shop.findViewById<View>(R.id.vSide).click("小菜饮品")          // the side menu follows
        waitFor { texts(shop.findViewById(R.id.vSide)).isNotEmpty() }

        bar.findViewById<View>(R.id.vIcon).performClick()
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.settle_bg).visibility)
        // The panel lists the cart's dishes; keeping the names that end in 面 checks that both
        // noodles are there, in this order.
        waitFor { texts(bar.findViewById(R.id.settle_list)).filter { it.endsWith("面") } == listOf("番茄鸡蛋面", "招牌红烧牛肉面") }
        // Back with the panel open closes the panel, and the screen stays open.
        shop.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(View.GONE, bar.findViewById<View>(R.id.settle_bg).visibility)
        assertFalse(shop.isFinishing)

        bar.findViewById<View>(R.id.settle_go).performClick()
        val order = next(CreationOrderActivity::class.java)
        // The order screen gets the delivery fee 4.00 under POSITION and the goods total 46 under
        // POSITION plus "1".
        assertEquals("4.00", order.intent.getStringExtra(CreationOrderActivity.POSITION))
        assertEquals(46.0, order.intent.getStringExtra(CreationOrderActivity.POSITION + "1")!!.toDouble(), 0.001)
        assertTrue(texts(order.window.decorView).contains("番茄鸡蛋面"))
    }
}
