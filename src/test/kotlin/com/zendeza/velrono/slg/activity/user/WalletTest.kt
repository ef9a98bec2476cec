/*
 * Checks the earnings screen, the log of earnings and withdrawals, and the withdrawal screen
 * against the test server. The helper earnings() reads the same profit figures straight from the
 * server API, so each figure on screen is compared with what the server returns. Each test first
 * sets MainToken, because the screens read the token and the cached balances from it. The last
 * test edits a user record and the withdrawals table, and it restores both in a finally block.
 */
package com.zendeza.velrono.slg.activity.user

import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.RecyActivity
import com.zendeza.velrono.slg.dialog.EarDialog
import com.zendeza.velrono.slg.fragment.user.Ear2Fragment
import com.zendeza.velrono.slg.fragment.user.EarFragment
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.*
import java.net.URL

/** Earnings, logs and withdrawals. */
class WalletTest : ServerTest() {

    /**
     * Fetches the profit lists for one profit_type as user 13800000001. The result holds blocks
     * such as month, day and total, each with data, and an intro text.
     */
    private fun earnings(type: String) = JsonParser.parseString(URL("${server.url()}/addons/mdsapi/user.profit/lists" +
            "?token=tk-demo-13800000001&profit_type=$type").readText()).asJsonObject["result"].asJsonObject

    /**
     * Joins the title and the content with "|", so one assertion covers both texts of the
     * EarDialog.
     */
    private fun shownDialog(): String = (ShadowDialog.getLatestDialog() as EarDialog).let {
        it.findViewById<TextView>(R.id.title).text.toString() + "|" + it.findViewById<TextView>(R.id.content).text
    }

    @Test
    fun earningsPerPlatformWithTheirRules() {
        MainToken.token = "tk-demo-13800000001"
        val ear = Robolectric.buildActivity(EarActivity::class.java).setup().get()
        // A lambda, so each call lists the fragments present at that moment, which grows as the
        // pager creates pages.
        val pages = { ear.supportFragmentManager.fragments }
        laidOut(ear.window.decorView) { pages().filterIsInstance<EarFragment>().any { it.profit_type == "Taobao" } }
        // The header shows the balance with "¥", while MainToken.gold_mamey keeps the bare
        // "520.50".
        waitFor { ear.findViewById<TextView>(R.id.gold_mamey).text.toString() == "¥520.50" }
        val taobao = earnings("Taobao")
        val month = taobao["month"].asJsonObject["data"].asJsonObject["current"].asJsonObject
        val shown = pages().filterIsInstance<EarFragment>().single { it.profit_type == "Taobao" }.view!!
        // money11 shows this month's estimated profit and money12 the settled one, both with "¥"
        // and no space.
        waitFor { shown.findViewById<TextView>(R.id.money11).text.toString() == "¥" + month["estimate_profit"].asString }
        assertEquals("¥" + month["settle_profit"].asString, shown.findViewById<TextView>(R.id.money12).text.toString())
        assertEquals("520.50", MainToken.gold_mamey)

        // sm opens the rules of the platform shown, and sm1 on the page opens the intro of the
        // day's estimate.
        ear.findViewById<View>(R.id.sm).performClick()
        assertEquals("规则说明|" + taobao["intro"].asString, shownDialog())
        shown.findViewById<View>(R.id.sm1).performClick()
        assertEquals("日预估收入说明|" + taobao["day"].asJsonObject["intro"].asString, shownDialog())

        // Page 3 holds an Ear2Fragment, whose amounts are shown as "¥ " with a space, unlike the
        // EarFragment pages.
        ear.findViewById<ViewPager>(R.id.vp).currentItem = 3
        val shop = earnings("Shop")["total"].asJsonObject["data"].asJsonObject
        laidOut(ear.window.decorView) {
            pages().filterIsInstance<Ear2Fragment>().any { it.view?.findViewById<TextView>(R.id.money04)?.text.toString() == "¥ " + shop["estimate_profit"].asString }
        }
        // 本月 shows this month's figures.
        val shopMonth = earnings("Shop")["month"].asJsonObject["data"].asJsonObject["current"].asJsonObject
        // single() fails if more than one Ear2Fragment exists, so only one such page is expected.
        val block = pages().filterIsInstance<Ear2Fragment>().single().view!!
        assertEquals(shopMonth["pay_num"].asString, block.findViewById<TextView>(R.id.money32).text.toString())
        assertEquals("¥ " + shopMonth["estimate_profit"].asString, block.findViewById<TextView>(R.id.money33).text.toString())
        // kit leads on to the withdrawal log.
        ear.findViewById<View>(R.id.kit).performClick()
        started(WithdrawActivity::class.java)
    }

    @Test
    fun earningAndWithdrawalLogsReloadAfterAWithdrawal() {
        MainToken.token = "tk-demo-13800000001"
        // The balances shown in the header come from these cached values, not from a request.
        MainToken.gold_mamey = "520.50"
        MainToken.all_mamey = "88.00"
        val controller = Robolectric.buildActivity(WithdrawActivity::class.java).setup()
        val log = controller.get()
        // The earnings list, shown first, has four rows for user 1 on the test server.
        waitFor { log.dataAdapter!!.itemCount == 4 }
        laidOut(log.window.decorView) { log.findViewById<View>(R.id.radio2) != null && log.findViewById<View>(R.id.zs) != null }
        assertEquals("¥520.50", log.findViewById<TextView>(R.id.tixianmoney).text.toString())
        assertEquals("累计赚取 ¥ 88.00", log.findViewById<TextView>(R.id.money2).text.toString())
        // Each row shows its time.
        laidOut(log.window.decorView) { texts(log.window.decorView).contains(server.table("profits")[0]["createtime"]) }
        // radio2 switches to withdrawals; user 1 has one, shown as "-50.00" with its updatetime.
        log.findViewById<View>(R.id.radio2).performClick()
        waitFor { log.dataAdapter!!.itemCount == 1 }
        laidOut(log.window.decorView) { texts(log.window.decorView).contains("-50.00") }
        assertTrue(texts(log.window.decorView).contains(server.table("withdrawals")[0]["updatetime"]))

        // A copy of user 1's withdrawal with a new id, so that a reload should list two rows.
        val row = HashMap<String, Any>(server.table("withdrawals").first { it["user_id"].toString() == "1" })
        row["id"] = 990001L
        server.table("withdrawals").add(row)
        // Sets the value a finished withdrawal leaves (the last test asserts 21); pausing and
        // resuming must then reload the list.
        MainToken.POSITION = 21
        controller.pause().resume()
        waitFor { log.dataAdapter!!.itemCount == 2 }
        // Removes the extra row so later tests see the table as before.
        server.table("withdrawals").remove(row)

        log.findViewById<View>(R.id.kit).performClick()
        started(KitActivity::class.java)
    }

    @Test
    fun withdrawsAnAmountToABoundAccountOrSendsToBinding() {
        val user = server.user("13800000002")
        val saved = HashMap(user)
        val rows = server.table("withdrawals").size
        try {
            MainToken.token = "tk-demo-13800000002"
            // With no WeChat or Alipay account cached, each withdrawal button must send the user
            // to binding instead.
            MainToken.wechat = ""
            MainToken.ali_account = ""
            MainToken.gold_mamey = "12.00"
            val kit = Robolectric.buildActivity(KitActivity::class.java).setup().get()
            assertEquals("¥12.00", kit.findViewById<TextView>(R.id.money).text.toString())
            kit.findViewById<View>(R.id.kitWeChat).performClick()
            assertEquals("请先绑定微信，再提现", ShadowToast.getTextOfLatestToast())
            started(BindWxActivity::class.java)
            kit.findViewById<View>(R.id.kitAli).performClick()
            assertEquals("请先绑定支付宝账号，再提现", ShadowToast.getTextOfLatestToast())
            started(ALiInfoActivity::class.java)

            // Binds Alipay both on the server and in the cache, since the screen checks the cache
            // and the server checks the record.
            user["ali_account"] = "lisi@example.com"
            MainToken.ali_account = "lisi@example.com"
            val grid = kit.findViewById<GridView>(R.id.myGv)
            laidOut(kit.window.decorView) { grid.childCount == 6 }
            assertEquals(listOf("1元", "10元", "30元", "50元", "100元", "300元"), (0 until 6).map { texts(grid.getChildAt(it)).single() })
            // Index 2 is 30元, more than the 12.00 balance, so the server refuses with "余额不足" and
            // the screen stays open.
            grid.getChildAt(2).findViewById<View>(R.id.all).performClick()
            kit.findViewById<View>(R.id.kitAli).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "余额不足" }
            assertFalse(kit.isFinishing)
            laidOut(kit.window.decorView) { grid.childCount == 6 }
            // Index 1 is 10元; 12.00 − 10 leaves "2.00" on the server, cached as "2.0".
            grid.getChildAt(1).findViewById<View>(R.id.all).performClick()
            kit.findViewById<View>(R.id.kitAli).performClick()
            waitFor { kit.isFinishing }
            assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast())
            assertEquals("2.00", user["balance"])
            assertEquals("2.0", MainToken.gold_mamey)
            assertEquals(21, MainToken.POSITION)

            kit.findViewById<View>(R.id.right_txt).performClick()
            val history = next(RecyActivity::class.java)
            assertEquals("提现记录", history.findViewById<TextView>(R.id.tvTitle).text.toString())
            // The history lists only this test's withdrawal, of 10.00.
            waitFor { history.dataAdapter!!.data.size == 1 }
            assertEquals("10.00", history.dataAdapter!!.data[0].money.toString())
        } finally {
            user.clear(); user.putAll(saved)
            // Removes every withdrawal row added beyond the count taken at the start, newest
            // first.
            while (server.table("withdrawals").size > rows) server.table("withdrawals").removeAt(server.table("withdrawals").size - 1)
        }
    }
}
