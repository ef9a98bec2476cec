/*
 * Launches the splash screen the way the launcher does and follows where it leads. On a first
 * launch it loads the start data, paints its root #FF5A36 and opens the guide, ShowActivity. After
 * MainToken.isVersion has been called with 1.0, the launch goes to GGActivity instead.
 */
package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.RelativeLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class WelcomeActivityTest : ServerTest() {

    private fun launch(): WelcomeActivity {
        // The same MAIN intent in the LAUNCHER category that the home screen sends.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
    }

    @Test
    fun splashShowsSlot26ThenTheGuideOnAFirstLaunch() {
        val splash = launch()
        waitFor { MainToken.startData != null }
        assertEquals(Color.parseColor("#FF5A36"),
                (splash.findViewById<RelativeLayout>(R.id.all).background as ColorDrawable).color)
        next(ShowActivity::class.java)
    }

    @Test
    fun splashLeadsToTheAdvertOnALaterLaunchOfTheSameVersion() {
        // Calling isVersion with "1.0" before the launch makes it count as a later launch of the
        // same version.
        MainToken.isVersion("1.0")
        launch()
        next(GGActivity::class.java)
    }
}
