/*
 * Tests the advert screen's count-down by moving the main looper's clock by hand instead of
 * waiting. The app's start caches an advert in MainToken.ggData. The screen reads that cache when
 * it is created and then either counts down or opens MainActivity at once. Skipping, tapping the
 * advert, and pausing and resuming each change when the count-down leads to MainActivity.
 */
package com.zendeza.velrono.slg.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.web.WebShopActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class GGActivityTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The advert screen as the splash opens it, once the app's start has cached slot 27. */
    private fun advert() = Robolectric.buildActivity(GGActivity::class.java).also {
        // waitFor runs inside also, before setup, so the controller exists first but the activity
        // is created only after the cache is filled.
        waitFor { MainToken.ggData != null }
    }.setup()


    /**
     * idleFor advances the looper clock and runs every posted task that falls due in that span.
     */
    private fun seconds(n: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n))

    @Test
    fun advertCountsDownFiveSecondsThenOpensTheTabs() {
        val gg = advert().get()
        assertEquals("开屏广告", MainToken.ggData!!.name)
        assertEquals(Color.WHITE, (gg.findViewById<RelativeLayout>(R.id.all).background as ColorDrawable).color)
        val time = gg.findViewById<TextView>(R.id.tvtime)
        assertEquals("5s", time.text)
        // After three seconds the label has moved on from "5s", but nothing has been started yet;
        // three more seconds pass the end.
        seconds(3)
        assertNotEquals("5s", time.text)
        assertNull(started()?.component?.className)
        seconds(3)
        assertEquals(MainActivity::class.java.name, started()?.component?.className)
        assertTrue(gg.isFinishing)
    }

    @Test
    fun skipStopsTheCountdownAndTapOpensTheAdvertsPage() {
        val gg = advert().get()
        gg.findViewById<View>(R.id.btn2).performClick()
        assertEquals(MainActivity::class.java.name, started()?.component?.className)
        assertTrue(gg.isFinishing)
        // Six more seconds after the skip start nothing, which shows the skip also stopped the
        // timer.
        seconds(6)
        assertNull(started()?.component?.className)

        val controller = advert()
        controller.get().findViewById<View>(R.id.iv_btn).performClick()
        // App.share reads 22 while the advert's page is open and is back to 0 after resume.
        assertEquals(22, App.share)
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebShopActivity::class.java.name, web.component!!.className)
        assertEquals(MainToken.ggData!!.url, web.getStringExtra("WebShopActivity1"))
        // While the advert's page is open the count-down no longer runs.
        controller.pause()
        // While the controller is paused, as the screen is once its advert page opens, six seconds
        // start nothing; resume then goes straight to MainActivity.
        seconds(6)
        assertNull(started()?.component?.className)
        controller.resume()
        assertEquals(MainActivity::class.java.name, started()?.component?.className)
        assertEquals(0, App.share)
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun withoutAnAdvertTheTabsOpenAtOnce() {
        waitFor { MainToken.ggData != null }
        // Clearing the cache after the start has filled it leaves the screen with no advert, so
        // setup alone starts MainActivity.
        MainToken.ggData = null
        val gg = Robolectric.buildActivity(GGActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, started()?.component?.className)
        assertTrue(gg.isFinishing)
    }
}
