package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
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

class LoginActivityTest : ServerTest() {

    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    /** The login screen as its callers open it (no extras) when nobody is logged in. */
    private fun open(): LoginActivity {
        MainToken.logout()
        return Robolectric.buildActivity(LoginActivity::class.java, Intent()).setup().get()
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
        assertNull(app.nextStartedActivity)

        send(login, "13912345678")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("该手机号未注册，请先注册", ShadowToast.getTextOfLatestToast())
        assertNull(app.nextStartedActivity)

        send(login, "13800000001")
        val pw = next(LoginPwActivity::class.java)
        assertEquals("13800000001", pw.findViewById<TextView>(R.id.tel).text.toString())
        assertEquals("请输入登录密码", pw.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun oneTapLoginIsUnavailableAndTheScreenStaysUsable() {
        val login = open()
        login.findViewById<Button>(R.id.btn2).performClick()
        waitFor { true }
        assertFalse(login.isFinishing)
        assertNull(app.nextStartedActivity)
        send(login, "13800000002")
        next(LoginPwActivity::class.java)
    }

    /** Taps the WeChat link; the WeChat stand-in answers as the WeChat user of [code] (seed.json). */
    private fun wechat(code: String) {
        open().findViewById<TextView>(R.id.login_wechat).performClick()
        val answer = app.nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, answer.component!!.className)
        Robolectric.buildActivity(WXEntryActivity::class.java, Intent(answer).putExtra("wx.code", code)).setup()
    }

    @Test
    fun wechatLoginLogsAKnownUnionidIn() {
        wechat("wxcode-zhangsan")
        next(MainActivity::class.java)
        assertEquals("tk-demo-13800000001", MainToken.token)
        assertEquals("ZS8888", MainToken.invitation)
        assertEquals("oWxUnion0001", App.wxInfo!!.unionid)
    }

    @Test
    fun wechatLoginSendsAnUnknownUnionidToRegistration() {
        wechat("wxcode-new")
        next(RegisterActivity::class.java)
        assertEquals("", MainToken.token)
        assertEquals("oWxUnion0009", App.wxInfo!!.unionid)
        assertEquals("新朋友", App.wxInfo!!.nickname)
    }

    @Test
    fun aCancelledWechatLoginOnlyClosesTheEntry() {
        val cancel = Intent().putExtra("wx.type", ConstantsAPI.COMMAND_SENDAUTH).putExtra("wx.errCode", BaseResp.ErrCode.ERR_USER_CANCEL)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, cancel).setup().get()
        waitFor { true }
        assertTrue(entry.isFinishing)
        assertNull(app.nextStartedActivity)
    }
}
