package com.zendeza.velrono.slg

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.zendeza.velrono.slg.activity.WelcomeActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (not a test; `mvn test -Dtest=Start`): the app as Android starts it, under
 * Robolectric, against the backend stand-in on 127.0.0.1. App comes from the manifest, the
 * launcher intent opens WelcomeActivity, and each activity the app brings to the front is created
 * in turn and printed with the texts its views show, until none follows for a few seconds. The
 * last screen is drawn to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : ServerTest() {

    @Test
    fun start() {
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        var activity: Activity = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        while (true) {
            waitFor { true }
            println("== ${activity.javaClass.name}")
            texts(activity.window.decorView).forEach { println("   $it") }
            intent = null
            try {
                waitFor(6) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
            } catch (e: IllegalStateException) {
                break
            }
            val type = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, intent).setup().get()
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== drawn to target/start.png")
    }
}
