/*
 * Drives MainActivity under Robolectric against the test server in three flows. The first taps
 * each of the seven bottom tabs and waits for a text from that tab's data, then checks the upgrade
 * tab's return button and that openMain switches the tab of a running host. The second launches
 * the splash, follows the agreement dialog's two links, then closes it and accepts it, and on the
 * next launch taps the floating-ball advert. The third checks that back must be pressed twice to
 * quit.
 */
package com.zendeza.velrono.slg

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.callemex.ccyui.CApp
import com.zendeza.velrono.slg.activity.FragmentActivity
import com.zendeza.velrono.slg.activity.WelcomeActivity
import com.zendeza.velrono.slg.activity.web.WebActivity
import com.zendeza.velrono.slg.activity.web.WebShopActivity
import com.zendeza.velrono.slg.dialog.AgreeDialog
import com.zendeza.velrono.slg.dialog.HomeBallDialog
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MainActivityTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * texts skips views that are not shown, so only the visible tab's page is searched.
     */
    private fun shown(main: MainActivity) = texts(main.findViewById(R.id.content)).joinToString("\n")

    @Test
    fun eachTabShowsItsServerData() {
        MainToken.token = "tk-demo-13800000001"
        // false is the state the second test reaches after accepting, so no agreement dialog comes
        // up here.
        MainToken.agree = false
        MainToken.ballData = null
        MainActivity.openMain(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), 0)
        // Under Robolectric, openMain only records the intent; the host is built from that intent,
        // as Android would build it.
        val host = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val main = host.get()
        assertEquals(main.resources.displayMetrics.widthPixels, App.width)
        assertEquals(App.width to App.height, CApp.width to CApp.height)
        val tabs = main.findViewById<LinearLayout>(R.id.tabs)
        // One text per tab, in tab order, each from the seed data of that tab's page.
        val marks = listOf("法式碎花连衣裙夏季新款", "零食工坊", "休闲娱乐", "好物种草", "三步学会领券购物", "3/30人", "ZS8888")
        for (i in marks.indices) {
            tabs.getChildAt(i).performClick()
            waitFor { shown(main).contains(marks[i]) }
            // single fails unless exactly one tab is selected, and that tab must be the one just
            // tapped.
            assertEquals(i, (0..6).single { tabs.getChildAt(it).isSelected })
        }
        // The upgrade tab sends its user back to the home tab; openMain brings a tab of the running host up.
        tabs.getChildAt(5).performClick()
        main.findViewById<View>(R.id.grade_btn21).performClick()
        assertTrue(tabs.getChildAt(0).isSelected)
        // The home mark must show and the upgrade tab's "3/30人" must be hidden.
        waitFor { shown(main).contains(marks[0]) && !shown(main).contains(marks[5]) }
        MainActivity.openMain(main, 6)
        // newIntent hands the intent to the running host, so no second MainActivity is built.
        host.newIntent(shadowOf(app).nextStartedActivity)
        assertTrue(tabs.getChildAt(6).isSelected)
    }

    @Test
    fun agreementIsAskedUntilAcceptedThenTheBallAdvertShows() {
        val splash = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Waits until the splash has finished and the ball advert and the agreement link have been
        // fetched.
        waitFor { splash.isFinishing && MainToken.ballData != null && CApp.YONGHU.startsWith(server.url()) }
        // Drops the splash's own intents, so nextStartedActivity below returns only intents that
        // this test starts.
        shadowOf(app).clearNextStartedActivities()
        // After the splash, agree is true, so MainActivity asks for the agreement.
        assertTrue(MainToken.agree!!)
        var main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var dialog = ShadowDialog.getShownDialogs().filterIsInstance<AgreeDialog>().last()
        val links = dialog.findViewById<TextView>(R.id.txt4)
        val text = links.text as Spanned
        for ((title, page) in listOf("《省利购用户注册协议》" to ("用户协议" to CApp.YONGHU), "《省利购隐私政策》" to ("隐私协议" to CApp.YINSI))) {
            // Clicks the one clickable span that begins where the title begins; single fails on
            // none or on two.
            text.getSpans(0, text.length, ClickableSpan::class.java).single { text.getSpanStart(it) == text.indexOf(title) }.onClick(links)
            val web = shadowOf(app).nextStartedActivity
            assertEquals(WebActivity::class.java.name, web.component!!.className)
            // "WebShopActivity" carries the page title and "WebShopActivity1" the link.
            assertEquals(page, web.getStringExtra("WebShopActivity") to web.getStringExtra("WebShopActivity1"))
        }
        dialog.findViewById<View>(R.id.close).performClick()
        // Closing without accepting ends the activity and leaves agree true, so the next launch
        // asks again.
        assertTrue(main.isFinishing)
        assertTrue(MainToken.agree!!)

        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        dialog = ShadowDialog.getShownDialogs().filterIsInstance<AgreeDialog>().last()
        dialog.findViewById<View>(R.id.go).performClick()
        // Accepting dismisses the dialog, keeps the activity and sets agree to false.
        assertFalse(dialog.isShowing || main.isFinishing)
        assertFalse(MainToken.agree!!)

        // The next launch shows the floating-ball advert of slot 28; a tap opens its page.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // getShownDialogs keeps every dialog of the test, so last is the one this launch showed.
        val ball = ShadowDialog.getShownDialogs().filterIsInstance<HomeBallDialog>().last()
        ball.findViewById<View>(R.id.dw).performClick()
        assertFalse(ball.isShowing)
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebShopActivity::class.java.name, web.component!!.className)
        assertEquals(MainToken.ballData!!.url, web.getStringExtra("WebShopActivity1"))
    }

    @Test
    fun backTwiceQuitsAndClearsTheClipboard() {
        MainToken.agree = false
        MainToken.ballData = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The same text is given to isBCopy before and after quitting; after the second back press
        // it must answer false.
        MainToken.isBCopy("复制的口令")
        // The first press only shows the toast; a second press is needed to finish.
        main.onBackPressed()
        assertEquals("再点击一次退出应用程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertFalse(MainToken.isBCopy("复制的口令"))
    }
}
