/*
 * Tests LoginPwActivity in each role it is opened for: password login, SMS login, forgotten
 * password, changing the login password, setting a payment password, and changing the phone in two
 * steps. Screens are reached the way the app reaches them: through openMain, through taps on
 * SetActivity or PayActivity, or through the first phone step's request for a result. Each screen
 * is taken through opened, so its intent is the one the app built. SMS codes come from
 * SMSSDK.lastCode, and wrong gives a different one. Outcomes are read from toasts, from started or
 * finishing screens, from MainToken and StoreToken, and from the server's users rows.
 */
package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.smssdk.SMSSDK
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.view.CustomerCodeView
import com.zendeza.velrono.store.activity.PayActivity
import com.zendeza.velrono.store.utli.StoreToken
import com.callemex.ccyui.CApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class LoginPwActivityTest : AccountTest() {

    /** A fresh account on the server, so that changing its passwords or phone touches no seeded one. */
    private fun account(phone: String, login: Boolean = false): Map<String, Any> {
        val u = HashMap(server.user("13800000007")).apply {
            put("id", phone.takeLast(6).toLong()); put("phone", phone); put("token", "tk-$phone")
            put("invitation", "T" + phone.takeLast(5)); put("payment_password", "")
        }
        server.table("users").add(u)
        if (login) {
            MainToken.token = "tk-$phone"
            MainToken.phone = phone
        }
        return u
    }

    /** The password screen of [mode] as LoginPwActivity.openMain starts it. */
    private fun open(phone: String, mode: Int): LoginPwActivity {
        // In these tests mode 0 gives the password screen. Mode 1 sends an SMS as soon as the
        // screen opens, as the refused-SMS test shows.
        LoginPwActivity.openMain(app, phone, mode)
        return opened(LoginPwActivity::class.java)
    }

    private fun LoginPwActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun LoginPwActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun LoginPwActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun passwordLoginStoresTheSessionAndShowsTheServersMessageOnAWrongPassword() {
        MainToken.logout()
        val pw = open("13800000001", 0)
        // Each tap on state switches the field between shown and hidden text, so two taps return
        // it to the hidden form.
        pw.click(R.id.state)
        assertTrue(pw.findViewById<EditText>(R.id.password).transformationMethod is HideReturnsTransformationMethod)
        pw.click(R.id.state)
        assertTrue(pw.findViewById<EditText>(R.id.password).transformationMethod is PasswordTransformationMethod)
        // A five-character password sends nothing and shows no toast.
        pw.type(R.id.password, "test1")
        pw.click(R.id.btn)
        waitFor { true }
        assertNull(ShadowToast.getTextOfLatestToast())

        pw.type(R.id.password, "test124")
        // A six-character wrong password reaches the server; the server's message is shown and the
        // token stays empty.
        assertEquals("密码错误", toast { pw.click(R.id.btn) })
        assertEquals("", MainToken.token)

        pw.type(R.id.password, "test123")
        pw.click(R.id.btn)
        // A correct password fills every session field in MainToken from the server's reply for
        // user 1.
        assertEquals(MainActivity::class.java.name, startedIntent().component!!.className)
        assertEquals("tk-demo-13800000001", MainToken.token)
        assertEquals("1", MainToken.userId)
        assertEquals(3, MainToken.level)
        assertEquals("ZS8888", MainToken.invitation)
        assertEquals("2088000001", MainToken.relation_id)
        assertEquals("1", MainToken.payment_password)
    }

    @Test
    fun smsLoginCountsDownResendsAndLogsInWhenTheCodeIsComplete() {
        MainToken.logout()
        // Tapping code opens a second LoginPwActivity in SMS mode, and that screen sends the code
        // itself.
        open("13800000002", 0).click(R.id.code)
        val sms = opened(LoginPwActivity::class.java)
        waitFor { ShadowToast.getTextOfLatestToast() == "发送成功" }
        assertEquals("60 秒后重新发送", sms.text(R.id.codeTxt))
        // Sixty-one seconds on the looper clock take the 60-second count-down past its end, so the
        // label offers a resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新发送", sms.text(R.id.codeTxt))
        assertEquals("发送成功", toast { sms.click(R.id.codeTxt) })
        assertEquals("60 秒后重新发送", sms.text(R.id.codeTxt))

        val code = sms.findViewById<CustomerCodeView>(R.id.editCode)
        // A complete code sends the check through addTxt alone, with no button tap. The field is
        // cleared before the right code is added.
        assertEquals("验证码错误", toast { code.addTxt(wrong("13800000002")) })
        assertEquals("", MainToken.token)
        code.clearEditText()
        code.addTxt(SMSSDK.lastCode("13800000002"))
        assertEquals(MainActivity::class.java.name, startedIntent().component!!.className)
        assertEquals("tk-demo-13800000002", MainToken.token)
    }

    @Test
    fun aRefusedSmsShowsTheDetailOfTheSdksError() {
        // A two-digit phone is refused by the SMS service already while the screen opens, and the
        // toast shows that error's detail.
        assertEquals("请填写正确的手机号码", toast { open("12", 1) })
    }

    @Test
    fun forgottenPasswordChecksBothFieldsThenSetsItAndLogsIn() {
        MainToken.logout()
        val user = account("13900000012")
        open("13900000012", 0).click(R.id.forget)
        val reset = opened(LoginPwActivity::class.java)
        assertEquals("13900000012", reset.text(R.id.phone2))
        // The checks run in order: empty password, five characters, mismatched repeat. Each one
        // stops before the SMS code is looked at.
        assertEquals("请输入密码", toast { reset.click(R.id.btn) })
        reset.type(R.id.password2, "abc12")
        assertEquals("密码错误", toast { reset.click(R.id.btn) })
        reset.type(R.id.password2, "abc123")
        reset.type(R.id.password3, "abc124")
        assertEquals("两次密码不一致", toast { reset.click(R.id.btn) })

        reset.type(R.id.password3, "abc123")
        reset.type(R.id.yzmEt, SMSSDK.lastCode("13900000012"))
        reset.click(R.id.btn)
        assertEquals(MainActivity::class.java.name, startedIntent().component!!.className)
        // The reset both stores the password in the user row and logs in with that row's token.
        assertEquals("abc123", user["password"])
        assertEquals("tk-13900000012", MainToken.token)
    }

    @Test
    fun changingThePasswordFromSettingsSetsItAndCloses() {
        val user = account("13900000013", login = true)
        open(SetActivity::class.java, Intent()).findViewById<View>(R.id.pass).performClick()
        val change = opened(LoginPwActivity::class.java)
        change.type(R.id.password2, "newpw66")
        change.type(R.id.password3, "newpw66")
        change.type(R.id.yzmEt, SMSSDK.lastCode("13900000013"))
        assertEquals("设置成功", toast { change.click(R.id.btn) })
        // This change ends with a toast and the screen finishing.
        assertTrue(change.isFinishing)
        assertEquals("newpw66", user["password"])
    }

    @Test
    fun thePaymentPasswordFromTheStoresPayScreenTakesSixDigitsTwice() {
        val user = account("13900000014", login = true)
        // Both values are set so that the balance choice on the pay screen leads to the payment
        // password screen.
        CApp.yuepapy = true
        StoreToken.payment_password = ""
        PayActivity.openMain(app, "SO1", "25.00")
        opened(PayActivity::class.java).apply { findViewById<View>(R.id.pay_yue).performClick(); findViewById<View>(R.id.btn).performClick() }
        val pay = opened(LoginPwActivity::class.java)
        assertEquals("13900000014", pay.text(R.id.phone2))
        // The checks run in order: empty, not six digits, mismatch, wrong code. None of them
        // changes the row, as the check below shows.
        assertEquals("请输入6位数字支付密码", toast { pay.click(R.id.btn) })
        pay.type(R.id.password2, "12345")
        assertEquals("密码必须6位", toast { pay.click(R.id.btn) })
        pay.type(R.id.password2, "123456")
        pay.type(R.id.password3, "123457")
        assertEquals("两次密码不一致", toast { pay.click(R.id.btn) })

        pay.type(R.id.password3, "123456")
        pay.type(R.id.yzmEt, wrong("13900000014"))
        assertEquals("验证码错误", toast { pay.click(R.id.btn) })
        assertEquals("", user["payment_password"])
        pay.type(R.id.yzmEt, SMSSDK.lastCode("13900000014"))
        assertEquals("设置成功", toast { pay.click(R.id.btn) })
        assertTrue(pay.isFinishing)
        assertEquals("123456", user["payment_password"])
        // After success the server row holds the typed digits, while StoreToken.payment_password
        // reads "1111".
        assertEquals("1111", StoreToken.payment_password)
    }

    @Test
    fun changingThePhoneChecksTheOldPhoneThenBindsTheNewOne() {
        val user = account("13900000015", login = true)
        open(SetActivity::class.java, Intent()).findViewById<View>(R.id.phone).performClick()
        val old = opened(LoginPwActivity::class.java)
        // The first step sends its SMS without a tap; waiting for lastCode stops addTxt from
        // receiving null.
        waitFor { SMSSDK.lastCode("13900000015") != null }
        old.findViewById<CustomerCodeView>(R.id.editCode).addTxt(SMSSDK.lastCode("13900000015"))
        var bind: Intent? = null
        // The first step starts the bind step for a result with request code 0x21, and only the
        // intent of that request is taken.
        waitFor { shadowOf(old).nextStartedActivityForResult?.takeIf { it.requestCode == 0x21 }?.also { bind = it.intent } != null }
        val new = open(LoginPwActivity::class.java, bind)
        // The bind step refuses to submit before a code has been requested, and refuses to request
        // one without a phone.
        assertEquals("请先获取验证码", toast { new.click(R.id.btn) })
        assertEquals("请输入手机号", toast { new.click(R.id.getCode2) })
        new.type(R.id.phone2, "13900000016")
        assertEquals("发送成功", toast { new.click(R.id.getCode2) })
        assertEquals("60 秒后重新发送", new.text(R.id.getCode2))
        assertEquals("请输入验证码", toast { new.click(R.id.btn) })

        new.type(R.id.yzmEt, SMSSDK.lastCode("13900000016"))
        assertEquals("修改成功", toast { new.click(R.id.btn) })
        // 0x2B is the result code the bind step sets on success. Handing it back to the first step
        // through receiveResult finishes that step too.
        assertEquals(0x2B, shadowOf(new).resultCode)
        assertEquals("13900000016", user["phone"])
        assertEquals("13900000016", MainToken.phone)
        shadowOf(old).receiveResult(bind, 0x2B, null)
        assertTrue(old.isFinishing)
    }
}
