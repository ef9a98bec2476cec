/*
 * Tests how the push receiver reacts to JPush broadcasts. push() sends a broadcast with the given
 * action and an optional JSON extra, then returns the activity it started, or null if none. Only
 * an opened notification of type 2 may open a page.
 */
package com.zendeza.velrono.slg.jpush

import android.content.Intent
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MyReceiverTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun push(action: String, extra: String?): Intent? {
        // The package is set so the broadcast reaches this app's own receivers. Every push carries
        // the same alert text.
        val intent = Intent("cn.jpush.android.intent.$action").setPackage(app.packageName)
                .putExtra("cn.jpush.android.ALERT", "通知")
        if (extra != null) intent.putExtra("cn.jpush.android.EXTRA", extra)
        app.sendBroadcast(intent)
        // Robolectric delivers broadcasts through the main looper, so the helper waits once before
        // reading the next started activity.
        waitFor { true }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun anOpenedNotificationOfType2OpensItsPage() {
        val page = push("NOTIFICATION_OPENED", """{"type":"2","goodtitle":"夏日会场","url":"${server.url()}/h5/page/activity"}""")!!
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        // The page title comes from goodtitle and the URL from url, stored under
        // WebActivity.POSITION and under that key with 1 appended.
        assertEquals("夏日会场", page.getStringExtra(WebActivity.POSITION))
        assertEquals("${server.url()}/h5/page/activity", page.getStringExtra(WebActivity.POSITION + "1"))
    }

    @Test
    fun otherPushesOpenNothing() {
        // None of these may start anything: type 1, a missing extra, a notification that was only
        // received, a custom message, or a registration.
        assertNull(push("NOTIFICATION_OPENED", """{"type":"1","goodtitle":"t","url":"u"}"""))
        assertNull(push("NOTIFICATION_OPENED", null))
        assertNull(push("NOTIFICATION_RECEIVED", """{"type":"2","goodtitle":"t","url":"u"}"""))
        assertNull(push("MESSAGE_RECEIVED", """{"type":"2"}"""))
        assertNull(push("REGISTRATION", "{}"))
    }
}
