/*
 * Walks the four-page sign-up that RegisterActivity shows in a ViewPager2: invite code, phone
 * number, SMS code and password. It starts from a WeChat login that finds no account. On each
 * page, bad input is matched by the toast it raises, and good input moves vp.currentItem forward.
 * The test then reads the new user record on the server, logs in with the chosen password and
 * checks that MainToken holds the server's token and invitation. A second test recreates the
 * screen and checks that back still finishes it.
 */
package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.smssdk.SMSSDK
import cn.jpush.android.api.JPushInterface
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.fragment.register.PhoneFragment
import com.zendeza.velrono.slg.fragment.register.PwFragment
import com.zendeza.velrono.slg.fragment.register.Register1Fragment
import com.zendeza.velrono.slg.fragment.register.YzmFragment
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.view.CustomerCodeView
import com.zendeza.velrono.slg.wxapi.WXEntryActivity
import com.zendeza.velrono.store.view.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RegisterActivityTest : AccountTest() {

    /**
     * Takes the first attached fragment of type T; requireView throws if that fragment has no view
     * yet.
     */
    private inline fun <reified T : Fragment> RegisterActivity.page(): View =
            supportFragmentManager.fragments.first { it is T }.requireView()

    private fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun anUnknownWechatUserRegistersInFourStepsAndThenLogsIn() {
        // Logging out and clearing wxInfo makes the WeChat button start a fresh authorisation
        // instead of reusing a known user.
        MainToken.logout()
        App.wxInfo = null
        open(LoginActivity::class.java, Intent()).findViewById<View>(R.id.login_wechat).performClick()
        // The WeChat tap first starts WXEntryActivity, which goes on to RegisterActivity, so the
        // two are taken in that order.
        opened(WXEntryActivity::class.java)
        val reg = opened(RegisterActivity::class.java)
        // wxInfo is filled on the way in; the unionid and nickname are compared with the stored
        // user at the end.
        val wx = App.wxInfo!!
        val vp = reg.findViewById<ViewPager2>(R.id.vp)

        val invite = reg.page<Register1Fragment>()
        // Typing alone looks the code up, without a button press; an unknown code only toasts.
        assertEquals("邀请码不存在", toast { invite.type(R.id.codeEt, "XX0000") })
        invite.type(R.id.codeEt, "ZS8888")
        // The inviter panel appears only after a valid code's lookup answers, hence the wait
        // before reading the name.
        waitFor { invite.findViewById<View>(R.id.yqmRl).visibility == View.VISIBLE }
        assertEquals("张三", invite.findViewById<TextView>(R.id.name).text.toString())
        invite.click(R.id.btn)
        assertEquals(1, vp.currentItem)

        val phone = reg.page<PhoneFragment>()
        phone.type(R.id.phoneEt, "13800000001")
        // An already registered number is refused with a toast and the pager stays on page 1.
        assertEquals("该手机号已注册，请直接登录", toast { phone.click(R.id.btn) })
        phone.type(R.id.phoneEt, "13900000031")
        assertEquals("发送成功", toast { phone.click(R.id.btn) })
        assertEquals(2, vp.currentItem)

        val code = reg.page<YzmFragment>()
        // lastCode gives the code last sent to this number; wrong gives one that differs from it.
        val sent = SMSSDK.lastCode("13900000031")
        code.findViewById<CustomerCodeView>(R.id.editCode).addTxt(wrong("13900000031"))
        assertEquals("验证码错误", toast { code.click(R.id.btn) })
        code.click(R.id.close)
        code.findViewById<CustomerCodeView>(R.id.editCode).addTxt(sent)
        assertEquals("验证成功", toast { code.click(R.id.btn) })
        assertEquals(3, vp.currentItem)
        // On the password page, back returns to the code page instead of closing the screen;
        // pressing btn there again re-verifies and moves forward once the answer arrives.
        reg.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(2, vp.currentItem)
        code.click(R.id.btn)
        waitFor { vp.currentItem == 3 }

        val pw = reg.page<PwFragment>()
        // The checks run in this order: empty fields, then a length under six ("abc12" has five),
        // then a mismatch between the two fields.
        assertEquals("请填写完整", toast { pw.click(R.id.btn) })
        pw.type(R.id.pw, "abc12")
        pw.type(R.id.pw2, "abc12")
        assertEquals("密码至少六位", toast { pw.click(R.id.btn) })
        pw.type(R.id.pw2, "abc124")
        pw.type(R.id.pw, "abc123")
        assertEquals("两次密码不一致", toast { pw.click(R.id.btn) })
        pw.type(R.id.pw2, "abc123")
        assertEquals("注册成功", toast { pw.click(R.id.btn) })
        assertTrue(reg.isFinishing)
        val user = server.user("13900000031")
        // referrer_id holds 1, the user that invite code ZS8888 resolved to, and rid holds the
        // JPush registration id of the device.
        assertEquals(1L, user["referrer_id"])
        assertEquals(JPushInterface.getRegistrationID(app), user["rid"])
        assertEquals(wx.unionid, user["unionid"])
        assertEquals(wx.nickname, user["nickname"])

        LoginPwActivity.openMain(app, "13900000031", 0)
        opened(LoginPwActivity::class.java).apply {
            findViewById<EditText>(R.id.password).setText("abc123")
            findViewById<View>(R.id.btn).performClick()
        }
        // A successful password login starts MainActivity and copies the server's token and
        // invitation into MainToken.
        startedIntent(MainActivity::class.java.name)
        assertEquals(user["token"], MainToken.token)
        assertEquals(user["invitation"], MainToken.invitation)
    }

    @Test
    fun aRecreatedSignUpStillStepsBack() {
        // recreate() rebuilds the activity, so the fragments come back from saved state, and back
        // must still reach the activity and finish it.
        val reg = org.robolectric.Robolectric.buildActivity(RegisterActivity::class.java).setup().recreate().get()
        reg.page<Register1Fragment>().click(R.id.back)
        assertTrue(reg.isFinishing)
    }
}
