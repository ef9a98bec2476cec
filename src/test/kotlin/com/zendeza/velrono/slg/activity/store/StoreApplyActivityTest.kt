/*
 * Fills in the shop application form. open() sets the session token in MainToken before building
 * the screen, because the screen loads data for that token, such as the user's phone. The first
 * test submits after each field is filled and checks the toast naming the next missing field, in
 * the order name, phone, address, region, shop name. It then checks the success dialog and the
 * stored row in applies. The second test gives a user a token for an existing application and
 * waits for the submitted-state view.
 */
package com.zendeza.velrono.slg.activity.store

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.dialog.EarDialog
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.*

class StoreApplyActivityTest : ServerTest() {

    private fun open(token: String): StoreApplyActivity {
        MainToken.token = token
        return Robolectric.buildActivity(StoreApplyActivity::class.java).setup().get()
    }

    @Test
    fun checksEachFieldPicksTheRegionAndApplies() {
        val apply = open("tk-demo-13800000002")
        val phone = apply.findViewById<EditText>(R.id.phone)
        // The phone field is filled from the account that the token belongs to.
        waitFor { phone.text.toString() == "13800000002" }
        assertTrue(!apply.findViewById<View>(R.id.bg_img).isShown)
        // Taps submit and returns the latest toast, so each check reads the message from that tap.
        fun submit(): String? {
            apply.findViewById<View>(R.id.btn_ok).performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        apply.findViewById<EditText>(R.id.name).setText("")
        assertEquals("请输入联系人姓名", submit())
        apply.findViewById<EditText>(R.id.name).setText("李四")
        phone.setText("")
        assertEquals("请输入联系人手机号", submit())
        phone.setText("13800000002")
        assertEquals("请输入店铺详细地址", submit())
        apply.findViewById<EditText>(R.id.store_det).setText("泉城路1号")
        assertEquals("请选择地区", submit())
        // The region picker is tapped only after isLoaded turns true.
        waitFor { apply.isLoaded }
        apply.findViewById<View>(R.id.address).performClick()
        // Confirming straight away accepts the picker's first entry, 北京市,北京市,东城区.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { apply.findViewById<TextView>(R.id.address).text.toString() == "北京市,北京市,东城区" }
        assertEquals("请输入店铺名称", submit())
        apply.findViewById<EditText>(R.id.store_name).setText("李四小店")
        apply.findViewById<View>(R.id.btn_ok).performClick()
        waitFor { ShadowDialog.getLatestDialog() is EarDialog }
        val done = ShadowDialog.getLatestDialog() as EarDialog
        assertEquals("申请提交成功，我们将在1～3个工作日联系您，请保持手机畅通", done.findViewById<TextView>(R.id.content).text.toString())
        val row = server.table("applies").single { it["user_id"].toString() == "2" }
        // The new row holds the form values and state "1".
        assertEquals(listOf("李四", "北京市,北京市,东城区", "李四小店", "1"), listOf(row["name"], row["position"], row["shop_name"], row["state"]))
        // Removed so that later tests see no application from user 2.
        server.table("applies").remove(row)
        done.findViewById<View>(R.id.go).performClick()
        waitFor { apply.isFinishing }
    }

    @Test
    fun aSubmittedApplicationShowsItsState() {
        // The token is set on the server user so that open() can log in as user 3.
        server.user("13800000003")["token"] = "tk-apply-3"
        try {
            val apply = open("tk-apply-3")
            waitFor { apply.findViewById<View>(R.id.bg_ok).visibility == View.VISIBLE }
        } finally {
            // Restored to empty whatever the outcome, so other tests cannot log in as user 3.
            server.user("13800000003")["token"] = ""
        }
    }
}
