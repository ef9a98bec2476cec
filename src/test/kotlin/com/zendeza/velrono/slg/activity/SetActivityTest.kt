/*
 * Checks SetActivity's rows, bind states, cache clearing and logout. Logging in only writes a
 * token and phone number into MainToken. Each test builds a fresh screen, which reads that state
 * when it is created. After each row tap the test reads the next activity started on the
 * application shadow, and confirm answers the latest dialog after checking its question. The
 * logout test first opens the Alibc and Kepler sessions, so it can check that logout closes them.
 */
package com.zendeza.velrono.slg.activity

import android.view.View
import android.widget.TextView
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.kepler.jd.Listener.LoginListener
import com.kepler.jd.login.KeplerApiManager
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.user.ALiInfoActivity
import com.zendeza.velrono.slg.activity.user.BindWxActivity
import com.zendeza.velrono.slg.activity.user.UserActivity
import com.zendeza.velrono.slg.activity.user.WXInfoActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class SetActivityTest : ServerTest() {

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /**
     * A fresh screen each call, so the bind labels and the cache size reflect whatever was stored
     * before the call.
     */
    private fun open(): SetActivity = Robolectric.buildActivity(SetActivity::class.java).setup().get()

    private fun login() {
        MainToken.token = "tk-demo-13800000001"
        MainToken.phone = "13800000001"
    }

    /** Clicks [row] and gives the class name of the screen it started, or null. */
    private fun SetActivity.tap(row: Int): String? {
        findViewById<View>(row).performClick()
        waitFor { true }
        // Null when the tap started no activity, as when a gated row only toasts.
        return app.nextStartedActivity?.component?.className
    }

    /** Presses Yes or No in the confirm dialog on show, after checking its question. */
    private fun confirm(question: String, yes: Boolean) {
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(question, dialog.findViewById<TextView>(R.id.dialog_msg).text.toString())
        dialog.findViewById<View>(if (yes) R.id.dialog_OK else R.id.dialog_NO).performClick()
        waitFor { true }
    }

    @Test
    fun everyRowOpensItsScreenAndAccountRowsNeedALogin() {
        val set = open()
        // Each gated row pairs its id with the screen it should open once logged in; when logged
        // out, every one of them only toasts 请先登录.
        val gated = listOf(R.id.bindWx to BindWxActivity::class, R.id.msg to MsgManageActivity::class,
                R.id.user to UserActivity::class, R.id.bindAli to ALiInfoActivity::class, R.id.Wx_man to WXInfoActivity::class)
        for ((row, _) in gated) {
            // The toast is reset for each row, so a toast left from the previous row can't satisfy
            // the check.
            ShadowToast.reset()
            assertNull(set.tap(row))
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        }
        assertEquals(AboutActivity::class.java.name, set.tap(R.id.about))
        // The phone row opens password login even when logged out.
        assertEquals(LoginPwActivity::class.java.name, set.tap(R.id.phone))

        login()
        for ((row, screen) in gated) assertEquals(screen.java.name, set.tap(row))
        assertEquals(LoginPwActivity::class.java.name, set.tap(R.id.pass))
    }

    @Test
    fun bindStatesFollowTheStoredAccounts() {
        // Each call builds a new screen; a view that isn't shown reads as "-".
        fun states() = open().run { listOf(R.id.wx_state, R.id.wx_man_state, R.id.ali_state, R.id.ali_txt)
                .map { findViewById<TextView>(it).run { if (isShown) text.toString() else "-" } } }
        login()
        // Logged in with nothing bound, the three state labels read 未绑定 and ali_txt offers 去绑定.
        assertEquals(listOf("未绑定", "未绑定", "未绑定", "去绑定"), states())
        MainToken.wechat = "oWxUnion0001"
        MainToken.weixin_user = "zhangsan_wx"
        MainToken.ali_account = "zhangsan@example.com"
        // Once bound, the Alipay row shows the account itself and hides ali_txt; the two WeChat
        // rows read 已绑定.
        assertEquals(listOf("已绑定", "已绑定", "zhangsan@example.com", "-"), states())
    }

    @Test
    fun theCacheShowsItsSizeAndIsClearedOnlyAfterYes() {
        val context = RuntimeEnvironment.getApplication()
        // Three kilobytes in the cache directory, so the size label has something to report before
        // clearing.
        val junk = File(context.cacheDir, "junk.bin").apply { writeBytes(ByteArray(3 * 1024)) }
        val set = open()
        val label = set.findViewById<TextView>(R.id.tvCache)
        assertTrue(label.text.endsWith("KB"))

        // A logout prompt answered No, then the cache prompt: Yes clears the cache, no logout.
        login()
        set.findViewById<View>(R.id.btn).performClick()
        // Answering No keeps the login, which the checks after the cache clearing confirm.
        confirm("请确定要退出吗", yes = false)
        set.findViewById<View>(R.id.cache).performClick()
        confirm("您确定要清除缓存吗", yes = true)
        assertFalse(junk.exists())
        // After clearing, the label reads "0K", a different form from the KB shown before.
        assertEquals("0K", label.text.toString())
        assertTrue(MainToken.isLogin())
        assertFalse(set.isFinishing)
    }

    @Test
    fun logoutClosesTheOutsideSessionsAndClearsTheLogin() {
        login()
        // userId and relation_id are set, so the logout can be seen to clear them too.
        MainToken.userId = "1"
        MainToken.relation_id = "2088000001"
        AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
            override fun onSuccess(code: Int, data: String, token: String) {}
            override fun onFailure(code: Int, data: String) {}
        })
        KeplerApiManager.getWebViewService().login(null, object : LoginListener<String> {
            override fun authSuccess(token: String) {}
            override fun authFailed(errorCode: Int) {}
        })
        // Both outside sessions have to report logged in first; otherwise the false readings after
        // logout would prove nothing.
        waitFor { AlibcLogin.getInstance().isLogin && KeplerApiManager.getWebViewService().isKeplerLogined }

        val set = open()
        set.findViewById<View>(R.id.btn).performClick()
        confirm("请确定要退出吗", yes = true)
        assertFalse(AlibcLogin.getInstance().isLogin)
        assertFalse(KeplerApiManager.getWebViewService().isKeplerLogined)
        // Logout leaves token, userId and relation_id as empty strings rather than null.
        assertEquals(listOf("", "", ""), listOf(MainToken.token, MainToken.userId, MainToken.relation_id))
        // After logout the screen starts MainActivity and finishes itself.
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(set.isFinishing)
    }
}
