/*
 * Walks the shop detail screen for shop "1" and waits for its name and address to load. It posts a
 * comment through the comment dialog, where empty text is refused and the fourth star is picked.
 * The text must then appear on the screen and be stored with score 4 in shop_comments. The address
 * opens MyMapActivity with the shop's latitude, and the pay button opens MakeOrderActivity.
 */
package com.zendeza.velrono.slg.activity.store

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.map.MyMapActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class ShopDetActivityTest : ServerTest() {

    @Test
    fun detailCommentMapAndPayLinks() {
        MainToken.token = "tk-demo-13800000001"
        val intent = Intent(RuntimeEnvironment.getApplication(), ShopDetActivity::class.java).putExtra(ShopDetActivity.POSITION, "1")
        val shop = Robolectric.buildActivity(ShopDetActivity::class.java, intent).setup().get()
        // Texts are gathered from the whole window, so the checks hold wherever the values sit in
        // the layout.
        val root = shop.window.decorView
        waitFor { texts(root).contains("鲜果时光水果店") }
        assertTrue(texts(root).contains("济南市历下区泉城路100号"))

        shop.findViewById<View>(R.id.comm1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.dialog_OK).performClick()
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        // Picking img4 gives the stored score "4", compared as a string in the last comments row.
        dialog.findViewById<View>(R.id.img4).performClick()
        dialog.findViewById<EditText>(R.id.pw_ev).setText("水果很甜")
        dialog.findViewById<View>(R.id.dialog_OK).performClick()
        waitFor { texts(root).contains("水果很甜") }
        assertEquals("4", ServerTest.server.table("shop_comments").last()["score"])

        shop.findViewById<View>(R.id.addree).performClick()
        val map = shadowOf(shop).nextStartedActivity
        assertEquals(MyMapActivity::class.java.name, map.component!!.className)
        // Checked to within 1e-6; a missing extra would return the default 0.0 and fail.
        assertEquals(36.6683, map.getDoubleExtra("lat", 0.0), 1e-6)
        shop.findViewById<View>(R.id.goBtn).performClick()
        assertEquals(MakeOrderActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
