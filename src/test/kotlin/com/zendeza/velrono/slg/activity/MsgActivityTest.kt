/*
 * Checks the message centre screen, which fills its list from the server after it opens. The test
 * waits for the system messages, then taps each category row and reads two things from the intent
 * the tap started: the target screen and its "RecyActivity" number. When logged out, only the sys
 * row reaches RecyActivity, with 22, and the other rows open LoginActivity. Once a token is set,
 * the ear, fans and fank rows pass 20, 21 and 23.
 */
package com.zendeza.velrono.slg.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MsgActivityTest : ServerTest() {

    /**
     * A getter, so each use takes the shadow of the current application rather than one captured
     * when the test class was built.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** Clicks [row] and gives the screen it started with the list number it asked for. */
    private fun MsgActivity.tap(row: Int): Pair<String, Int> {
        findViewById<View>(row).performClick()
        val intent = app.nextStartedActivity
        // -1 is the fallback for a missing extra, so a login intent, which carries no list number,
        // reads as -1.
        return intent.component!!.className to intent.getIntExtra("RecyActivity", -1)
    }

    @Test
    fun theCentreListsSystemMessagesAndOpensEachCategory() {
        val msg = Robolectric.buildActivity(MsgActivity::class.java).setup().get()
        val list = msg.findViewById<RecyclerView>(R.id.review)
        // The list fills asynchronously, so the content assertions only run after the welcome
        // message has appeared.
        waitFor { texts(list).contains("欢迎使用，祝您购物愉快！") }
        assertTrue(texts(list).containsAll(listOf("活动通知", "夏日会场已开启，快去看看吧。", "系统通知")))
        assertTrue(texts(list).contains("没有更多数据"))

        // Logged out: the sys row opens, the others ask for a login.
        assertEquals(RecyActivity::class.java.name to 22, msg.tap(R.id.sys))
        for (row in listOf(R.id.ear, R.id.fans, R.id.fank))
            assertEquals(LoginActivity::class.java.name to -1, msg.tap(row))

        // The token is written straight into MainToken; no login screen runs, and the same
        // activity is tapped again without being rebuilt.
        MainToken.token = "tk-demo-13800000001"
        assertEquals(listOf(20, 21, 23), listOf(R.id.ear, R.id.fans, R.id.fank).map { msg.tap(it).second })
    }
}
