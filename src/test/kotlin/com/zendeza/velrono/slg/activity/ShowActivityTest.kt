/*
 * Checks the first-launch guide. Its pager holds three pages, and the enter button shows only on
 * the last page, hiding again when the user goes back. Tapping it finishes the guide and starts
 * MainActivity.
 */
package com.zendeza.velrono.slg.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class ShowActivityTest : ServerTest() {

    @Test
    fun guideGoesOnToTheTabsFromItsLastPage() {
        val show = Robolectric.buildActivity(ShowActivity::class.java).setup().get()
        val pager = show.findViewById<ViewPager>(R.id.vp)
        val btn = show.findViewById<View>(R.id.btn)
        // The guide has exactly three pages, so index 2 is the last.
        assertEquals(3, pager.adapter!!.count)
        assertFalse(btn.isShown)
        pager.currentItem = 2
        assertTrue(btn.isShown)
        pager.currentItem = 1
        assertFalse(btn.isShown)
        pager.currentItem = 2
        btn.performClick()
        assertTrue(show.isFinishing)
        next(MainActivity::class.java)
    }
}
