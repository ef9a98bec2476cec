/*
 * Checks the friend row of SetActivity. Tapping it turns on the multi-image share service of
 * WXShareMultiImageHelper and marks friend_state as selected. A second SetActivity built
 * afterwards shows the row selected from the start, so the mark follows the service's state and
 * not the first screen's views.
 */
package com.zendeza.velrono.slg.activity

import android.view.View
import android.widget.ImageView
import com.sch.share.WXShareMultiImageHelper
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class SetActivityShareTest : ServerTest() {

    @Test
    fun theMomentsServiceIsSwitchedOnAndShownSo() {
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        // Before the tap, the service is off in this environment and the row shows so.
        assertFalse(set.findViewById<ImageView>(R.id.friend_state).isSelected)
        set.findViewById<View>(R.id.friend).performClick()
        assertTrue(set.findViewById<ImageView>(R.id.friend_state).isSelected)
        assertTrue(WXShareMultiImageHelper.isServiceEnabled(RuntimeEnvironment.getApplication()))
        val again = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        assertTrue(again.findViewById<ImageView>(R.id.friend_state).isSelected)
    }
}
