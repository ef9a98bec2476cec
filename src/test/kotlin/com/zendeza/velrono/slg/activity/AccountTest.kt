package com.zendeza.velrono.slg.activity

import android.app.Activity
import android.content.Intent
import com.zendeza.velrono.slg.ServerTest
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The login and account screens register with the SMS service statically; the screens a test
 * opened are destroyed after it, as Android does after they finish, so that they unregister.
 */
abstract class AccountTest : ServerTest() {

    val app get() = RuntimeEnvironment.getApplication()
    private val opened = ArrayList<ActivityController<*>>()

    fun <T : Activity> open(type: Class<T>, intent: Intent?): T =
            Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()

    /** The activity the app started last, created through [open]. */
    fun <T : Activity> opened(type: Class<T>): T = open(type, startedIntent(type.name))

    /** The intent of the activity the app started last, which must be of [className]. */
    fun startedIntent(className: String? = null): Intent {
        var intent: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        check(className == null || intent!!.component!!.className == className) { "started ${intent!!.component}" }
        return intent!!
    }

    /** A code other than the one the SMS service sent to [phone]. */
    fun wrong(phone: String) = "%04d".format((cn.smssdk.SMSSDK.lastCode(phone).toInt() + 1) % 10000)

    /** The toast that [action] leads to. */
    fun toast(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @After
    fun close() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }
}
