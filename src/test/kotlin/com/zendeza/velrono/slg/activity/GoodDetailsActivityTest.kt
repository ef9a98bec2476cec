/*
 * Checks the goods detail screen for the goods types "Hdk", "Pdd" and "Jd", as they are passed to
 * openMain. detail starts the screen through openMain and takes it through next. The screen then
 * loads the goods from the server, so every check waits until goodsDet carries the requested
 * item_id. MainToken.token decides whether favourite, buy and share may proceed. relation_id and
 * userId decide whether an Hdk goods asks for authorisation first, and each test sets them before
 * the taps that read them.
 */
package com.zendeza.velrono.slg.activity

import android.view.View
import android.widget.TextView
import com.kepler.jd.login.KeplerWebActivity
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.web.WebRelatiionActivity
import com.zendeza.velrono.slg.activity.web.WebShopActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GoodDetailsActivityTest : ServerTest() {


    /**
     * The id and type go into the intent exactly as openMain puts them.
     */
    private fun detail(id: String, type: String): GoodDetailsActivity {
        GoodDetailsActivity.openMain(RuntimeEnvironment.getApplication(), id, type)
        return next(GoodDetailsActivity::class.java)
    }

    private fun text(screen: GoodDetailsActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    @Test
    fun detailPicturesAndFavouriteAfterLogin() {
        MainToken.token = ""
        val screen = detail("610000000003", "Hdk")
        // adapterPic is private and is read through HomeUi.field. Waiting for its 3 pictures as
        // well as the item_id stops the picture assertion from running before that data arrives.
        waitFor { screen.goodsDet.item_id == "610000000003" && HomeUi.field<Any>(screen, "adapterPic").let { (it as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size == 3 } }
        assertEquals("冰丝阔腿裤女高腰垂感", text(screen, R.id.tvName).trim())
        assertEquals("¥69.00", text(screen, R.id.tvPrice))
        assertEquals("¥89.00", text(screen, R.id.tvOldPrice))
        assertEquals("月销5320", text(screen, R.id.tv_xl))
        assertEquals("天猫", text(screen, R.id.tv_qjd1))
        assertEquals("优衣小铺旗舰店", text(screen, R.id.tv_qjd))
        assertEquals("20.00", text(screen, R.id.tv_yhq))
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.re2).visibility)
        val pictures = (HomeUi.field<Any>(screen, "adapterPic") as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data
        // Picture URLs point at the test server's host, so the expected value is built from
        // server.url().
        assertEquals(server.url() + "/img/desc/610000000003_1.jpg", pictures[0])
        // Favourite: login first, then it toggles.
        screen.findViewById<View>(R.id.ll_love).performClick()
        // With an empty token the tap only shows the toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        MainToken.token = "tk-demo-13800000001"
        // The rows for this item in the collects table are counted before and after each tap. This
        // shows that the toggle adds one row and then removes it, whatever rows were already
        // there.
        val collects = { server.table("collects").count { it["item_id"] == "610000000003" } }
        val before = collects()
        screen.findViewById<View>(R.id.ll_love).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertTrue(screen.findViewById<View>(R.id.tvCollect).isSelected)
        assertEquals(before + 1, collects())
        screen.findViewById<View>(R.id.ll_love).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "已取消收藏" }
        assertFalse(screen.findViewById<View>(R.id.tvCollect).isSelected)
        assertEquals(before, collects())
        // A goods without a coupon shows no coupon row.
        val plain = detail("610000000010", "Hdk")
        waitFor { plain.goodsDet.item_id == "610000000010" }
        assertEquals(View.GONE, plain.findViewById<View>(R.id.rlQuan).visibility)
    }

    @Test
    fun buyAndSharePerPlatform() {
        MainToken.token = ""
        val pdd = detail("200000000001", "Pdd")
        waitFor { pdd.goodsDet.item_id == "200000000001" }
        assertEquals("拼多多", text(pdd, R.id.tv_qjd1))
        pdd.findViewById<View>(R.id.tvSharePrice).performClick()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        MainToken.token = "tk-demo-13800000001"
        MainToken.relation_id = "2088000001"
        // With a token and relation_id set, buy starts WebShopActivity. The extra's key is not
        // pinned; the check is only that some extra holds goodsDet.url.
        pdd.findViewById<View>(R.id.tvBuy).performClick()
        started().let {
            assertEquals(WebShopActivity::class.java.name, it.component!!.className)
            assertTrue(it.extras!!.keySet().any { k -> it.extras!!.get(k) == pdd.goodsDet.url })
        }
        pdd.findViewById<View>(R.id.tvSharePrice).performClick()
        assertEquals(ShareGoodsActivity::class.java.name, started().component!!.className)
        val jd = detail("100012345601", "Jd")
        waitFor { jd.goodsDet.item_id == "100012345601" }
        // For a Jd goods, the coupon row opens KeplerWebActivity with the goods url as the
        // intent's data.
        jd.findViewById<View>(R.id.rlQuan).performClick()
        waitFor { true }
        started().let {
            assertEquals(KeplerWebActivity::class.java.name, it.component!!.className)
            assertEquals(jd.goodsDet.url, it.dataString)
        }
    }

    @Test
    fun taobaoGoodsOfAnUnauthorisedUserAskForAuthorisation() {
        MainToken.token = "tk-demo-13800000002"
        // User "2" with an empty relation_id gets an empty screen url, and a share tap then asks
        // for authorisation.
        MainToken.userId = "2"
        MainToken.relation_id = ""
        try {
            val screen = detail("610000000002", "Hdk")
            waitFor { screen.goodsDet.item_id == "610000000002" }
            assertEquals("", screen.url)
            screen.findViewById<View>(R.id.tvSharePrice).performClick()
            assertEquals("淘宝商品授权之后才可以分享", ShadowToast.getTextOfLatestToast())
            // peekNextStartedActivity looks without consuming, so started() below still receives
            // the intent.
            waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
            started().let {
                assertEquals(WebRelatiionActivity::class.java.name, it.component!!.className)
                assertTrue(it.extras!!.keySet().any { k -> it.extras!!.get(k).toString().contains("/h5/page/authorize?relation_id=") })
            }
            // The flow gives the server row a relation_id. The finally clears it again so later
            // tests find user 2 unauthorised.
            assertTrue(server.user("13800000002")!!["relation_id"].toString().isNotEmpty())
        } finally {
            server.user("13800000002")!!["relation_id"] = ""
        }
    }
}
