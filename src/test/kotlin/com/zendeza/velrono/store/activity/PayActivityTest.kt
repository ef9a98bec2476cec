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
        val intent = Intent(RuntimeEnvironment.getApplication(), PayActivity::class.java)
                .putExtra(PayActivity.POSITION, sn).putExtra(PayActivity.POSITION + "1", money)
        return Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
    }

    @Test
    fun withoutAPaymentPasswordSendsToSetIt() {
        login("13800000002")
        val pay = open("X202401010001", "62.80")
        pay.findViewById<View>(R.id.pay_yue).performClick()
        pay.findViewById<View>(R.id.btn).performClick()
        val set = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginPwActivity::class.java.name, set.component!!.className)
        assertEquals(6, set.getIntExtra("LoginPwActivity1", 0))
    }
}
