/*
 * Tests binding WeChat, starting from the withdrawal screen. A user seeded with an empty unionid
 * is refused a withdrawal and sent to BindWxActivity. There an SMS code is required, and the
 * screen then hands over to WXEntryActivity. Afterwards the resulting id is in MainToken.wechat
 * and in the server user's unionid. The second test uses a phone with no user row and expects the
 * not-registered toast, with MainToken.wechat left empty.
 */
package com.zendeza.velrono.slg.activity.user

import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.smssdk.SMSSDK
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import com.zendeza.velrono.slg.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class BindWxActivityTest : ServerTest() {

    @Test
    fun withdrawingWithoutWechatLeadsToBindingIt() {
        val phone = "13800090102"
        // The empty unionid is what this test relies on for the withdrawal tap to be refused.
        server.table("users").add(mutableMapOf<String, Any>("id" to 90102L, "phone" to phone, "token" to "tk-acct-90102", "unionid" to ""))
        MainToken.token = "tk-acct-90102"
        MainToken.phone = phone
        val kit = Robolectric.buildActivity(KitActivity::class.java).setup().get()
        kit.findViewById<View>(R.id.kitWeChat).performClick()
        assertEquals("请先绑定微信，再提现", ShadowToast.getTextOfLatestToast())

        val bind = next(BindWxActivity::class.java)
        assertEquals("138****0102", bind.findViewById<TextView>(R.id.tv_phone).text.toString())
        // Submitting before any code is typed must be refused with the enter-code toast.
        bind.findViewById<View>(R.id.btn).performClick()
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())

        val getCode = bind.findViewById<TextView>(R.id.getCode)
        getCode.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "发送成功" }
        // Once the send succeeds, the button switches to its countdown label.
        assertTrue(getCode.text.startsWith("重新获取:"))
        bind.findViewById<EditText>(R.id.et_code).setText(SMSSDK.lastCode(phone))
        bind.findViewById<View>(R.id.btn).performClick()

        // Only the start of the WeChat step is checked here; the binding result comes later, so
        // the test waits on MainToken.wechat and reads the toast only afterwards.
        next(WXEntryActivity::class.java)
        waitFor { MainToken.wechat != "" }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        // The id in MainToken must be the one the server stored, not merely a non-empty value.
        assertEquals(MainToken.wechat, server.user(phone)!!["unionid"])
        assertEquals(11, App.share)
    }

    @Test
    fun aPhoneTheServerDoesNotKnowIsNotBound() {
        MainToken.token = "tk-demo-13800000002"
        // This phone has no row in the users table, unlike the seeded user in the test above.
        MainToken.phone = "13800090199"
        val bind = Robolectric.buildActivity(BindWxActivity::class.java).setup().get()
        bind.findViewById<View>(R.id.getCode).performClick()
        // The code is read straight after the tap, without waiting for the send toast.
        bind.findViewById<EditText>(R.id.et_code).setText(SMSSDK.lastCode("13800090199"))
        bind.findViewById<View>(R.id.btn).performClick()
        next(WXEntryActivity::class.java)
        waitFor { ShadowToast.getTextOfLatestToast() == "该手机号未注册" }
        assertEquals("", MainToken.wechat)
    }
}
