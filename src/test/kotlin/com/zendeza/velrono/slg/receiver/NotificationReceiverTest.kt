/*
 * Checks that the notification receiver shows its toast only when the broadcast carries the
 * notification_clicked action.
 */
package com.zendeza.velrono.slg.receiver

import android.content.Intent
import com.zendeza.velrono.slg.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class NotificationReceiverTest : ServerTest() {

    @Test
    fun aClickWithAnActionShowsTheToast() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(app, NotificationReceiver::class.java))
        waitFor { true }
        // A broadcast with no action must leave no toast.
        assertNull(ShadowToast.getTextOfLatestToast())
        app.sendBroadcast(Intent(app, NotificationReceiver::class.java).setAction("notification_clicked"))
        waitFor { true }
        assertEquals("这是自定义通知栏点击事件", ShadowToast.getTextOfLatestToast())
    }
}
