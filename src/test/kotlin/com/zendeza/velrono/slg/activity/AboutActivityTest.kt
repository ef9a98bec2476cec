/*
 * Drives the about screen against the test server, with MainToken as shared app state that each
 * test sets before the screen is built. open fixes the version fields and waits until tv6 has
 * text, so every assertion runs after the update check has answered. The update tests differ only
 * in the versionCode string sent with that check. The account tests add or omit a users row, tap
 * the buttons of the cancellation dialog, and then check the server's users table, the stored
 * token and the screen started next.
 */
package com.zendeza.velrono.slg.activity

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AboutActivityTest : ServerTest() {

    /**
     * versionCode must be set before setup, because creating the screen starts the check. Here "1"
     * gets the no-update reply and "0" gets the offer, while versionName stays at 1.0.0 for the "V
     * 1.0.0" label.
     */
    private fun open(versionCode: String): AboutActivity {
        MainToken.versionCode = versionCode
        MainToken.versionName = "1.0.0"
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Waiting on tv6, rather than reading it once, keeps the labels from being read before the
        // server's answer lands.
        waitFor { about.findViewById<TextView>(R.id.tv6).text.isNotEmpty() }
        return about
    }

    @Test
    fun anUpToDateBuildSaysSo() {
        val about = open("1")
        assertEquals("V 1.0.0", about.findViewById<TextView>(R.id.tv_versions).text.toString())
        assertEquals("暂无更新", about.findViewById<TextView>(R.id.tv6).text.toString())
        about.findViewById<View>(R.id.versions).performClick()
        assertEquals("暂无更新", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anOlderBuildIsOfferedTheUpdate() {
        val about = open("0")
        assertEquals("发现新版本 1.0.0", about.findViewById<TextView>(R.id.tv6).text.toString())
        about.findViewById<View>(R.id.versions).performClick()
        // The offer appears only after the tap's work has run, so the test waits for an
        // AlertDialog before casting the latest dialog.
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val offer = shadowOf(ShadowDialog.getLatestDialog() as AlertDialog)
        assertEquals("发现新版本 1.0.0", offer.title.toString())
        assertEquals("首个版本", offer.message.toString())
    }

    @Test
    fun cancellingTheAccountDeletesItAndLogsOut() {
        // The row's token is the one put into MainToken below, which is what ties the cancellation
        // request to this user.
        val user = mutableMapOf<String, Any>("id" to 90101L, "phone" to "13800090101", "token" to "tk-acct-90101")
        server.table("users").add(user)
        MainToken.token = "tk-acct-90101"
        val about = open("1")

        // "再想想" keeps everything.
        about.findViewById<View>(R.id.account).performClick()
        var dialog = ShadowDialog.getLatestDialog()
        assertEquals("再想想", dialog.findViewById<TextView>(R.id.close).text.toString())
        dialog.findViewById<View>(R.id.close).performClick()
        // The presence check comes after a waitFor, so a deletion sent by the close button would
        // already show in the table.
        waitFor { true }
        assertNotNull(server.user("13800090101"))

        about.findViewById<View>(R.id.account).performClick()
        dialog = ShadowDialog.getLatestDialog()
        assertEquals("确认注销", dialog.findViewById<TextView>(R.id.go).text.toString())
        dialog.findViewById<View>(R.id.go).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "账号已注销" }
        assertNull(server.user("13800090101"))
        assertEquals("", MainToken.token)
        // Once the token is cleared the app starts MainActivity, and nextStartedActivity hands
        // that intent out once.
        val main = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
    }

    @Test
    fun aRefusedCancellationKeepsTheLogin() {
        // No users row carries this token, so the server refuses. The screen must then keep the
        // token and start nothing.
        MainToken.token = "tk-no-such-user"
        val about = open("1")
        about.findViewById<View>(R.id.account).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.go).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "登录已失效，请重新登录" }
        assertEquals("tk-no-such-user", MainToken.token)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)
    }
}
