package com.zendeza.velrono.slg

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.callemex.ccyui.utli.SpUtils
import com.callemex.ccyui.http.HttpClient
import com.loopj.android.http.AsyncHttpClient
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import java.util.concurrent.ThreadPoolExecutor

/**
 * Runs the app under Robolectric against the backend stand-in of stubs/server on 127.0.0.1, which
 * the setting velrono.host points the app at. One server serves every test of a sandbox.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {

    companion object {
        lateinit var server: BackendServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (!::server.isInitialized) {
                server = BackendServer()
                server.start()
            }
            System.setProperty("velrono.host", server.url())
        }
    }

    @Before
    fun startProviders() {
        // What Android does before the application starts: the manifest's providers.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // SpUtils keeps the preferences of the first application it met; each test has its own.
        SpUtils::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Each test begins with the seed data, whatever an earlier test changed on the server.
        server.reset()
    }

    /** Lets the requests of this test finish here, so that no answer reaches the next test. */
    @After
    fun finishRequests() {
        val client = HttpClient::class.java.getDeclaredField("client").apply { isAccessible = true }.get(HttpClient.instance)
        val pool = (client as AsyncHttpClient).threadPool as ThreadPoolExecutor
        waitFor { pool.activeCount == 0 }
    }

    /** Runs the main looper until [done] holds, while the server answers on other threads. */
    fun waitFor(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "nothing happened in $seconds s" }
            Thread.sleep(20)
        }
    }

    /** The next intent that the app started, or null. */
    fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The next intent that the app starts, once it has started one. */
    fun nextIntent(): android.content.Intent {
        var intent: android.content.Intent? = null
        waitFor { started()?.also { intent = it } != null }
        return intent!!
    }

    /** The activity that the app started last, created as Android would. */
    fun <T : Activity> next(type: Class<T>): T {
        val intent = nextIntent()
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The texts that the views of [view] show. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
