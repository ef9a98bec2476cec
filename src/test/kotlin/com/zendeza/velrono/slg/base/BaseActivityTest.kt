/*
 * Checks the clipboard check that screens run after resuming, and also isLogin. The helper paste()
 * puts text on the clipboard, opens a screen and moves the main looper on one second so the
 * delayed check runs. The server then looks the text up, and the screen shows either a goods
 * details dialog or an offer to search for the text. The third test shows that no dialog appears
 * until MainToken.agree is set to false, and that phone numbers and text already handled are left
 * alone.
 */
package com.zendeza.velrono.slg.base

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.FragmentActivity
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.activity.SearchActivity
import com.zendeza.velrono.slg.dialog.SelftaoSearchDialog
import com.zendeza.velrono.slg.dialog.TaoDetDialog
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
import java.time.Duration

class BaseActivityTest : ServerTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Copies [text], opens a screen and lets its clipboard check (a second after resuming) run. */
    private fun paste(text: String): FragmentActivity {
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", text))
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Runs main-looper tasks due within the next second, which includes the check posted after
        // resuming.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return screen
    }

    /** Lets the server answer what was asked, then tells how many dialogs were shown so far. */
    private fun dialogs(): Int {
        // About one second of real time (40 × 25 ms) for the server to answer. The looper is idled
        // at each step so the answer's callback runs. The count includes every dialog shown so far
        // in the test.
        repeat(40) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        return ShadowDialog.getShownDialogs().size
    }

    @Test
    fun copiedGoodsTextOpensItsDetail() {
        MainToken.agree = false
        // Text with the 【淘宝】 marker and a title finds a goods item, which is shown in a
        // TaoDetDialog priced ¥99.00.
        paste("【淘宝】法式碎花连衣裙夏季新款 https://m.tb.cn/h.abc")
        waitFor { ShadowDialog.getLatestDialog() is TaoDetDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.title).text.contains("法式碎花连衣裙夏季新款"))
        assertEquals("¥99.00", dialog.findViewById<TextView>(R.id.tvPrice2).text.toString())
        dialog.findViewById<View>(R.id.goDet).performClick()
        // goDet starts the details screen with the item id as its extra.
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(GoodDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("610000000001", detail.getStringExtra("GoodDetailsActivity"))
    }

    @Test
    fun otherCopiedTextOffersASearchOfItsWords() {
        MainToken.agree = false
        paste("夏天的短袖衬衫 https://example.com/s")
        waitFor { ShadowDialog.getLatestDialog() is SelftaoSearchDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tb).performClick()
        val search = shadowOf(app).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        // The search text keeps the space that stood before the address; the second extra is "5".
        assertEquals("夏天的短袖衬衫 " to "5", search.getStringExtra("SearchActivity") to search.getStringExtra("SearchActivity1"))
        // Starting the search also adds the text to the saved search history.
        assertEquals(listOf("夏天的短袖衬衫 "), MainToken.getHistory())
    }

    @Test
    fun clipboardIsLeftAloneUntilAgreedAndForPhoneNumbersOrTextSeenBefore() {
        paste("法式碎花连衣裙夏季新款")
        // Nothing is shown while agree has the value each test starts with.
        assertEquals(0, dialogs())
        MainToken.agree = false
        paste("13800000001")
        // A phone number on the clipboard is ignored.
        assertEquals(0, dialogs())
        paste("法式碎花连衣裙夏季新款")
        // New text gives one dialog. The same text pasted again adds none, so the count stays at
        // 1.
        assertEquals(1, dialogs())
        paste("法式碎花连衣裙夏季新款")
        assertEquals(1, dialogs())
    }

    @Test
    fun isLoginAsksForALogin() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // With no token, isLogin returns false and shows a toast asking for a login.
        assertFalse(screen.isLogin())
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        MainToken.token = "tk-demo-13800000001"
        assertTrue(screen.isLogin())
    }
}
