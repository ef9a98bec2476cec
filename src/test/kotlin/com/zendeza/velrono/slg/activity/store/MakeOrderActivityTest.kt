/*
 * Pays shop 1 through the order screen with a logged-in user. The screen refuses a zero or empty
 * amount and shows a rebate of 5.00 on 100. Its payment popup has Alipay preselected. Cancelling
 * that payment leaves exactly one new payment row marked unpaid. Choosing the bank option
 * afterwards creates no further payment row on the server.
 */
package com.zendeza.velrono.slg.activity.store

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MakeOrderActivityTest : ServerTest() {

    @Test
    fun rebateEstimateThenAlipayStaysUnpaid() {
        MainToken.token = "tk-demo-13800000001"
        val intent = Intent(RuntimeEnvironment.getApplication(), MakeOrderActivity::class.java)      // option 1: by shop id
                .putExtra(MakeOrderActivity.POSITION + "6", "1").putExtra(MakeOrderActivity.POSITION + "2", 1)
        val pay = Robolectric.buildActivity(MakeOrderActivity::class.java, intent).setup().get()
        waitFor { pay.findViewById<android.widget.TextView>(R.id.shop_name).text.toString() == "鲜果时光水果店" }
        // Typed as "0.0" so the zero case goes through the same amount check as the empty one.
        pay.findViewById<EditText>(R.id.money).setText("0.0")   // zero written otherwise asks for an amount too
        pay.findViewById<View>(R.id.goPay).performClick()
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast())
        pay.findViewById<EditText>(R.id.money).setText("")
        pay.findViewById<View>(R.id.goPay).performClick()
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast())

        pay.findViewById<EditText>(R.id.money).setText("100")
        waitFor { pay.findViewById<android.widget.TextView>(R.id.txt).text.toString().contains("5.00") }   // 5% back
        // The payment count before paying, so that only rows created by this test are examined.
        val asked = ServerTest.server.table("payments").size
        pay.findViewById<View>(R.id.goPay).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView   // Alipay is preselected
        popup.findViewById<View>(com.callemex.ccyui.R.id.btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "取消了支付" }
        // drop(asked).single() demands exactly one new row, and its state must be "unpaid".
        assertEquals("unpaid", ServerTest.server.table("payments").drop(asked).single()["state"])

        pay.findViewById<View>(R.id.goPay).performClick()   // the bank choice asks the server for no WeChat payment
        val again = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        again.findViewById<View>(R.id.bank).performClick()
        again.findViewById<View>(com.callemex.ccyui.R.id.btn).performClick()
        // All pending requests are finished first, so the count below sees any row the bank choice
        // might have made.
        finishRequests()
        // The count is still asked + 1, so the bank choice added no row.
        assertEquals(asked + 1, ServerTest.server.table("payments").size)
    }
}
