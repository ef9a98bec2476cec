/*
 * Tests binding an ali account. The form is opened from SetActivity and shows the masked phone and
 * the stored real name. It sends an SMS code with a countdown and refuses each empty field with
 * its own toast. On success it writes the name and account both to the server's user row and to
 * MainToken, then finishes. A second test has the server refuse a phone that does not match the
 * token's account, which leaves the form open and MainToken.ali_account empty.
 */
package com.zendeza.velrono.slg.activity.user

import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.smssdk.SMSSDK
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.SetActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class ALiInfoActivityTest : ServerTest() {

    /**
     * Sets all three fields and taps submit, so each call is one full attempt; the validation
     * toast or the request follows from that click.
     */
    private fun ALiInfoActivity.fill(name: String, account: String, code: String) {
        findViewById<EditText>(R.id.et_name).setText(name)
        findViewById<EditText>(R.id.et_ali).setText(account)
        findViewById<EditText>(R.id.et_code).setText(code)
        findViewById<View>(R.id.btn).performClick()
    }

    @Test
    fun bindingChecksTheFieldsThenStoresTheAccount() {
        val phone = "13800090103"
        // The user row is seeded first so that the token and phone set next belong to an account
        // the server knows.
        server.table("users").add(mutableMapOf<String, Any>("id" to 90103L, "phone" to phone, "token" to "tk-acct-90103"))
        MainToken.token = "tk-acct-90103"
        MainToken.phone = phone
        MainToken.realName = "旧名"
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        set.findViewById<View>(R.id.bindAli).performClick()
        val ali = next(ALiInfoActivity::class.java)
        // The phone keeps its first three and last four digits, so 13800090103 is shown as
        // 138****0103.
        assertEquals("138****0103", ali.findViewById<TextView>(R.id.tv_phone).text.toString())
        assertEquals("旧名", ali.findViewById<EditText>(R.id.et_name).text.toString())

        ali.findViewById<View>(R.id.getCode).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "发送成功" }
        assertTrue(ali.findViewById<TextView>(R.id.getCode).text.endsWith(" 秒后重新发送"))
        // Read only after the send has succeeded, so a code exists for this phone and each case
        // below can blank one field while the others stay valid.
        val code = SMSSDK.lastCode(phone)
        // Each case blanks exactly one field, so the toast it produces can only be the one for
        // that field.
        for ((fields, message) in listOf(listOf("", "a@b.cn", code) to "请输入支付宝的真实姓名",
                listOf("王五", "", code) to "请输入支付宝的账号", listOf("王五", "a@b.cn", "") to "请输入验证码")) {
            ali.fill(fields[0], fields[1], fields[2])
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        // Waiting on a condition that already holds and then reading the row shows that none of
        // the three refused attempts stored an account; the elvis handles a row with no
        // ali_account key yet.
        waitFor { true }
        assertEquals("", server.user(phone)!!["ali_account"] ?: "")

        ali.fill("王五", "a@b.cn", code)
        waitFor { ali.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        // The name on the server row is replaced too, not only the account: it was unset before
        // and must now equal the name typed in the form.
        assertEquals(listOf("王五", "a@b.cn"), listOf(server.user(phone)!!["name"], server.user(phone)!!["ali_account"]))
        assertEquals(listOf("王五", "a@b.cn"), listOf(MainToken.realName, MainToken.ali_account))
    }

    @Test
    fun aRefusedBindingKeepsTheFormOpen() {
        // The demo token's account and this phone differ, which is the mismatch the server is
        // expected to refuse.
        MainToken.token = "tk-demo-13800000002"
        MainToken.phone = "13800090198"
        val ali = Robolectric.buildActivity(ALiInfoActivity::class.java).setup().get()
        ali.fill("王五", "c@d.cn", "1234")
        waitFor { ShadowToast.getTextOfLatestToast() == "手机号与当前账号不一致" }
        assertFalse(ali.isFinishing)
        assertEquals("", MainToken.ali_account)
    }
}
