/*
 * Opens MainActivity at position 5, the grade tab, for two demo accounts and reads the progress it
 * shows against the test server's data. The first test follows a paid upgrade whose payment is
 * cancelled, then trims grade_orders and payments back to their earlier sizes. The second gives a
 * user a fourth invitee so the free upgrade button appears, and it restores that user's level in
 * finally.
 */
package com.zendeza.velrono.slg.fragment

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.*

class GradeFragmentTest : ServerTest() {

    private fun open(token: String): MainActivity {
        MainToken.agree = false
        MainToken.token = token
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra(MainActivity.POSITION, 5)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheNextLevelsProgressAndAPaidUpgradeStaysUnpaid() {
        val grades = server.table("grade_orders").size
        val payments = server.table("payments").size
        val main = open("tk-demo-13800000002")
        // The counter reads invited over required people, and the user with phone 13800000002 has
        // 1 of 3.
        waitFor { main.findViewById<TextView>(R.id.grade_num11).text.toString() == "1/3人" }
        waitFor { main.findViewById<TextView>(R.id.name).text.toString() == "李四" }
        assertEquals("邀请3个直属用户下载注册", main.findViewById<TextView>(R.id.grade_txt11).text.toString())
        assertEquals("0.00/99.00元", main.findViewById<TextView>(R.id.grade_num21).text.toString())
        // The bar uses the counter's numbers: max 3, progress 1.
        assertEquals(3, main.findViewById<ProgressBar>(R.id.grade_pro11).max)
        assertEquals(1, main.findViewById<ProgressBar>(R.id.grade_pro11).progress)
        assertEquals("微信：kefu_001", main.findViewById<TextView>(R.id.wx_code).text.toString())
        // With too few invites, the free upgrade button is not shown.
        assertFalse(main.findViewById<View>(R.id.grade_up).isShown)

        main.findViewById<View>(R.id.grade_info3).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.go).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "取消了支付" }
        // After the cancelled payment, the level stays 1 and the newest payment row stays unpaid.
        assertEquals(1L, server.user("13800000002")["level"])
        assertEquals("unpaid", server.table("payments").last()["state"])
        // Rows the upgrade added are dropped from the end, so later tests see the tables at their
        // earlier sizes.
        while (server.table("grade_orders").size > grades) server.table("grade_orders").removeLast()
        while (server.table("payments").size > payments) server.table("payments").removeLast()
    }

    @Test
    fun enoughInvitesUpgradeForFree() {
        val user = server.user("13800000001")
        // At level 1 the next target is 3 invitations, and user 7 becomes the fourth referral, so
        // the counter shows 4/3.
        user["level"] = 1L
        // One invitation more than the level asks for.
        server.user("13800000007")["referrer_id"] = 1L
        try {
            val main = open("tk-demo-13800000001")
            waitFor { main.findViewById<TextView>(R.id.grade_num11).text.toString() == "4/3人" }
            assertTrue(main.findViewById<View>(R.id.grade_up).isShown)
            main.findViewById<View>(R.id.grade_up).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "恭喜您已免费升级为超级会员" }
            assertEquals(2L, user["level"])
        } finally {
            // Puts level 3 back even when an assertion fails.
            user["level"] = 3L
        }
    }
}
