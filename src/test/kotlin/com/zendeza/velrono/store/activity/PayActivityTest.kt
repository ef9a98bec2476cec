/*
 * Drives the pay screen for a stored order. open waits for the app's three pay-method flags, sets
 * the screen size and starts the screen with the order number and amount. typePassword taps the
 * pay button and then the digit keys of the password popup. One test checks three things: Alipay
 * and WeChat each only add a payments row and leave the order unpaid; a wrong balance password is
 * refused; the right one sets status 1, takes 62.80 off the balance and leads to the order detail.
 * The other test sends a user without a payment password to set one.
 */
package com.zendeza.velrono.store.activity

import android.content.Intent
import android.view.View
import com.callemex.ccyui.CApp
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.LoginPwActivity
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.StoreScreens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PayActivityTest : StoreScreens() {

    private fun open(sn: String, money: String): PayActivity {
        waitFor { CApp.yuepapy && CApp.alipay && CApp.wechatpay }       // the system config the app read at start
        CApp.width = 1080; CApp.height = 1920                              // set by the tab host; sizes the keypad popup
        val intent = Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
                .putExtra(PayActivity.POSITION, sn).putExtra(PayActivity.POSITION + "1", money)
        return Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
    }

    private fun PayActivity.typePassword(pass: String) {
        findViewById<View>(R.id.btn).performClick()
        // Each character is a tap on the key labelled with it in the keypad popup that the pay
        // button opened.
        pass.forEach { payPopupwindow!!.contentView.click(it.toString()) }
    }

    @Test
    fun balanceWithThePaymentPasswordWhileAlipayAndWechatStayUnpaid() {
        login()
        val sn = order("13800000001", 0)
        // The balance is read before paying so the final check can subtract the amount from it.
        val balance = ServerTest.server.user("13800000001")!!["balance"].toString().toDouble()
        val pay = open(sn, "62.80")
        listOf(R.id.pay_yue, R.id.pay2, R.id.pay3).forEach { assertEquals(View.VISIBLE, pay.findViewById<View>(it).visibility) }

        for (method in listOf(R.id.pay2, R.id.pay3)) {
            // Counting payments rows before the tap lets the wait see that this method's request
            // arrived.
            val asked = ServerTest.server.table("payments").size
            pay.findViewById<View>(method).performClick()
            pay.findViewById<View>(R.id.btn).performClick()
            waitFor { ServerTest.server.table("payments").size > asked }
            // These two methods leave the order at status 0 here, so the balance payment below
            // still finds it unpaid.
            assertEquals(0L, stored(sn)["status"])
        }

        pay.findViewById<View>(R.id.pay_yue).performClick()
        pay.typePassword("111111")
        // The wrong password has to be refused before the right one is typed, so the test waits
        // for its toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "支付密码错误" }
        pay.typePassword("123456")
        // Paid means status 1 and a showing dialog whose text includes the amount, ¥62.80.
        waitFor { stored(sn)["status"] == 1L && ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains("¥62.80") } == true }
        val done = ShadowDialog.getLatestDialog()
        // The balance drops by exactly 62.80, compared within a thousandth because both values are
        // doubles.
        assertEquals(balance - 62.80, ServerTest.server.user("13800000001")!!["balance"].toString().toDouble(), 0.001)
        done.window!!.decorView.click("查看订单")
        val det = next(StoreOrderDetActivity::class.java)
        // The detail screen is told the order kind "xiaodian", the kind the detail test uses for a
        // store order.
        assertEquals("xiaodian", det.intent.getStringExtra(StoreOrderDetActivity.POSITION + "1"))
    }

    @Test
    fun withoutAPaymentPasswordSendsToSetIt() {
        login("13800000002")
        val pay = open("X202401010001", "62.80")
        pay.findViewById<View>(R.id.pay_yue).performClick()
        pay.findViewById<View>(R.id.btn).performClick()
        val set = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginPwActivity::class.java.name, set.component!!.className)
        // The password screen must be started with 6 under the extra LoginPwActivity1.
        assertEquals(6, set.getIntExtra("LoginPwActivity1", 0))
    }
}
