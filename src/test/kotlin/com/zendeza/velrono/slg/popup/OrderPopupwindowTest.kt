/*
 * Checks the share chooser. Each of its five targets is tapped in its own showing, must call the
 * matching listener method and must leave the popup closed, and the calls must arrive in tap
 * order.
 */
package com.zendeza.velrono.slg.popup

import android.app.Activity
import android.view.View
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

class OrderPopupwindowTest : ServerTest() {

    @Test
    fun eachTargetIsReportedAfterTheChooserCloses() {
        // Nothing in the app shows this chooser; it is shown as ShareUrlPopupwindow is.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chosen = ArrayList<String>()
        val popup = OrderPopupwindow(host, object : OrderPopupwindow.OnShareClickListener {
            override fun weixin() { chosen.add("weixin") }
            override fun pengyou() { chosen.add("pengyou") }
            override fun zone() { chosen.add("zone") }
            override fun qq() { chosen.add("qq") }
            override fun wb() { chosen.add("wb") }
        }, true)
        val view = popup.contentView
        // Built with true as its last argument, the chooser hides the kj target.
        assertEquals(View.GONE, view.findViewById<View>(com.callemex.ccyui.R.id.kj).visibility)
        // Two ids come from the library's R and three from the app's. Tapping pen maps to pengyou
        // and tapping more maps to zone.
        for (id in listOf(R.id.pen, com.callemex.ccyui.R.id.weixin, com.callemex.ccyui.R.id.qq, R.id.more, R.id.wb)) {
            // The popup is shown again before each tap because the previous tap closed it.
            popup.showAtLocation(host.window.decorView, 0, 0, 0)
            view.findViewById<View>(id).performClick()
            assertFalse(popup.isShowing)
        }
        assertEquals(listOf("pengyou", "weixin", "qq", "zone", "wb"), chosen)
    }
}
