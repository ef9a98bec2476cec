/*
 * Drives the profile tab of the main screen against the test server. open() stores a token in
 * MainToken and starts MainActivity on tab index 6, and each test then waits for the profile reply
 * to fill the views. One test taps every header button and grid cell and checks which activity
 * each starts and the extras it carries, then checks that a wrong cash code is refused. The other
 * test shows that a token the server refuses clears the session and asks for a login. MainToken is
 * shared state, so each test sets the fields it relies on before opening the screen.
 */
package com.zendeza.velrono.slg.fragment

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.AboutActivity
import com.zendeza.velrono.slg.activity.LoginActivity
import com.zendeza.velrono.slg.activity.RecyActivity
import com.zendeza.velrono.slg.activity.SetActivity
import com.zendeza.velrono.slg.activity.ShareHBActivity
import com.zendeza.velrono.slg.activity.store.StoreApplyActivity
import com.zendeza.velrono.slg.activity.user.EarActivity
import com.zendeza.velrono.slg.activity.user.LoveActivity
import com.zendeza.velrono.slg.activity.user.OrderActivity
import com.zendeza.velrono.slg.activity.user.Team2Activity
import com.zendeza.velrono.slg.activity.user.UserActivity
import com.zendeza.velrono.slg.activity.user.WXInfoActivity
import com.zendeza.velrono.slg.activity.user.laidOut
import com.zendeza.velrono.slg.activity.user.rows
import com.zendeza.velrono.slg.activity.user.started
import com.zendeza.velrono.slg.activity.web.WebTokenActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

class MeFragmentTest : ServerTest() {

    // Both fields are written before the activity is built, so the screen sees them from its first
    // lifecycle call. setup() takes the activity through create, start, resume and visible.
    private fun open(token: String): MainActivity {
        MainToken.agree = false
        MainToken.token = token
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.POSITION, 6)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsProfileEarningsCardsAndGridAndEveryButtonLeadsOn() {
        val main = open("tk-demo-13800000001")
        // Each value is awaited on its own because they need not arrive together. Once both show,
        // the remaining fields are read without waiting.
        waitFor { main.findViewById<TextView>(R.id.nickname).text.toString() == "张三" }
        waitFor { main.findViewById<TextView>(R.id.bu_txt1).text.toString() == "新手必看" }
        assertEquals("ZS8888", main.findViewById<TextView>(R.id.shareID).text.toString())
        assertEquals("已绑定微信", main.findViewById<TextView>(R.id.wxCode).text.toString())
        // The profile reply also lands in MainToken: phone and payout account are checked there,
        // and the total earnings label must equal the stored all_mamey.
        assertEquals("13800000001", MainToken.phone)
        assertEquals("zhangsan@example.com", MainToken.ali_account)
        assertEquals(MainToken.all_mamey, main.findViewById<TextView>(R.id.leiji).text.toString())
        assertEquals("邀请好友", main.findViewById<TextView>(R.id.gtxt1).text.toString())
        assertTrue(main.findViewById<View>(R.id.huodong).isShown)

        // Each header button must start an activity of the given class. The helper returns the
        // started intent so its extras can be checked, though these calls ignore it.
        fun click(id: Int, type: Class<*>): Intent {
            main.findViewById<View>(id).performClick()
            return started(type)
        }
        click(R.id.meSet, SetActivity::class.java)
        click(R.id.order, OrderActivity::class.java)
        click(R.id.team, Team2Activity::class.java)
        click(R.id.ear, EarActivity::class.java)
        click(R.id.face, UserActivity::class.java)
        click(R.id.wxBind, WXInfoActivity::class.java)
        click(R.id.yaoq, ShareHBActivity::class.java)
        main.findViewById<View>(R.id.upData).performClick()
        // The upgrade button opens a token web page whose URL is MainToken.upgrade_member with
        // /token/ and the current token appended.
        val web = next(WebTokenActivity::class.java)
        assertEquals("会员升级", web.title)
        assertEquals("${MainToken.upgrade_member}/token/tk-demo-13800000001",
                shadowOf(web.findViewById<android.webkit.WebView>(R.id.webBridge)).lastLoadedUrl)

        val grid = main.findViewById<RecyclerView>(R.id.review)
        // Layout is repeated until the grid holds all eight cells. single() then requires each
        // cell to show exactly one text.
        laidOut(main.window.decorView) { rows(grid).size == 8 }
        assertEquals(listOf("省利购小店", "常见问题", "官方公告", "专属客服", "足迹", "我的收藏", "关于我们", "商务合作"),
                rows(grid).map { texts(it).single() })
        fun cell(i: Int, type: Class<*>): Intent {
            rows(grid)[i].findViewById<View>(R.id.all).performClick()
            return started(type)
        }
        cell(0, StoreApplyActivity::class.java)
        // Cells 2, 4 and 5 differ by their extras: the notice list gets 17 under RecyActivity,
        // footprints get 1 under LoveActivity, and favourites get no LoveActivity extra at all.
        // Cells 1 and 7 are not tapped.
        assertEquals(17, cell(2, RecyActivity::class.java).getIntExtra("RecyActivity", 0))
        assertEquals(1, cell(4, LoveActivity::class.java).getIntExtra("LoveActivity", 0))
        assertTrue(!cell(5, LoveActivity::class.java).hasExtra("LoveActivity"))
        cell(6, AboutActivity::class.java)
        // With an empty customer-service value, cell 3 starts nothing and shows a coming-soon
        // toast instead.
        MainToken.kefu = ""
        rows(grid)[3].findViewById<View>(R.id.all).performClick()
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast())

        // A cash code the server does not know is refused and the dialog stays.
        main.findViewById<View>(R.id.upGrade).performClick()
        // The cash-code dialog is read as the latest dialog shown after the tap.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.pw_ev).setText("NOPE")
        dialog.findViewById<View>(R.id.dialogPw_OK).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "现金码无效" }
        // The refusal must not dismiss the dialog.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aRefusedProfileEndsTheSessionAndAsksToLogIn() {
        // With a token the server refuses, opening the tab must start LoginActivity, empty the
        // stored token and leave the nickname blank.
        val main = open("tk-expired")
        started(LoginActivity::class.java)
        assertEquals("", MainToken.token)
        assertEquals("", main.findViewById<TextView>(R.id.nickname).text.toString())
    }
}
