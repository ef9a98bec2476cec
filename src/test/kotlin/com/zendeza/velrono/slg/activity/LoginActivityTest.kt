/*
 * Tests the login screen's phone step and the WeChat entry, using AccountTest's open, opened,
 * startedIntent and toast helpers. Every test starts logged out. A registered phone leads to
 * LoginPwActivity, an unregistered one gets the server's toast, and a ten-digit one gets no dialog
 * and no new screen. The WeChat tests add a code to WXEntryActivity's intent and read the outcome
 * from MainToken, App.wxInfo and the screen started next.
 */
package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LoginActivityTest : AccountTest() {

    /** The login screen as its callers open it (no extras) when nobody is logged in. */
    private fun open(): LoginActivity {
        // Logging out first stops a token left by another test from changing what the screen does.
        MainToken.logout()
        return open(LoginActivity::class.java, Intent())
    }

    private fun send(login: LoginActivity, phone: String) {
        login.findViewById<EditText>(R.id.phone).setText(phone)
        login.findViewById<Button>(R.id.btn).performClick()
    }

    @Test
    fun sendOpensThePasswordScreenForAKnownPhoneAndShowsTheServersMessageOtherwise() {
        val login = open()
        send(login, "1380000000")
        waitFor { true }
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(shadowOf(app).nextStartedActivity)

        assertEquals("该手机号未注册，请先注册", toast { send(login, "13912345678") })
        assertNull(shadowOf(app).nextStartedActivity)

        send(login, "13800000001")
        // opened waits for the started intent, checks that it names LoginPwActivity and builds the
        // screen with it, so the phone shown arrived through that intent.
        val pw = opened(LoginPwActivity::class.java)
        assertEquals("13800000001", pw.findViewById<TextView>(R.id.tel).text.toString())
        assertEquals("请输入登录密码", pw.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun oneTapLoginIsUnavailableAndTheScreenStaysUsable() {
        val login = open()
        // After btn2 the screen must neither finish nor start anything, and it must still handle a
        // phone afterwards.
        login.findViewById<Button>(R.id.btn2).performClick()
        waitFor { true }
        assertFalse(login.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
        send(login, "13800000002")
        startedIntent(LoginPwActivity::class.java.name)
    }

    /** Taps the WeChat link; the WeChat stand-in answers as the WeChat user of [code] (seed.json). */
    private fun wechat(code: String) {
        open().findViewById<TextView>(R.id.login_wechat).performClick()
        // The entry is built from the intent the link started, with "wx.code" added so the WeChat
        // side answers for that code.
        open(WXEntryActivity::class.java, startedIntent(WXEntryActivity::class.java.name).putExtra("wx.code", code))
    }

    @Test
    fun wechatLoginLogsAKnownUnionidIn() {
        wechat("wxcode-zhangsan")
        startedIntent(MainActivity::class.java.name)
        assertEquals("tk-demo-13800000001", MainToken.token)
        assertEquals("ZS8888", MainToken.invitation)
        // A known unionid stores the session in MainToken and the WeChat profile in App.wxInfo.
        assertEquals("oWxUnion0001", App.wxInfo!!.unionid)
    }

    @Test
    fun wechatLoginSendsAnUnknownUnionidToRegistration() {
        wechat("wxcode-new")
        startedIntent(RegisterActivity::class.java.name)
        // An unknown unionid leaves the token empty but still keeps the profile for the
        // registration screen.
        assertEquals("", MainToken.token)
        assertEquals("oWxUnion0009", App.wxInfo!!.unionid)
        assertEquals("新朋友", App.wxInfo!!.nickname)
    }

    @Test
    fun aCancelledWechatLoginOnlyClosesTheEntry() {
        // These extras carry a cancelled auth reply, so the entry finishes and starts no screen.
        val cancel = Intent().putExtra("wx.type", ConstantsAPI.COMMAND_SENDAUTH).putExtra("wx.errCode", BaseResp.ErrCode.ERR_USER_CANCEL)
        val entry = open(WXEntryActivity::class.java, cancel)
        waitFor { true }
        assertTrue(entry.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
