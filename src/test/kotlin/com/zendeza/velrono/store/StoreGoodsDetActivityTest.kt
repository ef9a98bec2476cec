/*
 * Checks that a quantity set on a product's detail screen reaches the shop page's cart once the
 * shop page resumes.
 */
package com.zendeza.velrono.store

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test

class StoreGoodsDetActivityTest : StoreScreens() {

    @Test
    fun quantityChangedOnTheDetailReachesTheShopCart() {
        val shop = merchant()
        row(shop.get().findViewById<RecyclerView>(R.id.vRecycler), "番茄鸡蛋面").performClick()
        val det = next(StoreGoodsDetActivity::class.java)
        assertEquals("番茄鸡蛋面", text(det.window.decorView, R.id.goodsName))
        det.findViewById<View>(R.id.addView).findViewById<View>(R.id.ivAdd).performClick()
        det.findViewById<View>(R.id.addView).findViewById<View>(R.id.ivAdd).performClick()
        // Two taps on add bring the cart count on the detail screen to 2.
        assertEquals("2", text(det.findViewById(R.id.laySettle), R.id.settle_num))
        det.finish()
        shop.pause().resume()                                                  // back on the shop page
        assertEquals("2", text(shop.get().findViewById(R.id.laySettle), R.id.settle_num))
        // A sum of ¥32.00 for a count of 2 means each bowl counts ¥16.00.
        assertEquals("¥32.00", text(shop.get().findViewById(R.id.laySettle), R.id.settle_sum))
    }
}
