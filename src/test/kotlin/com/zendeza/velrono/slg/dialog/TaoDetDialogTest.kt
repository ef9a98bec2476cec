/*
 * Tests two dialogs hosted on MainActivity. The first fetches goods details for a copied title
 * through CPresenter.getTKLData, shows them in TaoDetDialog and follows its details button to
 * GoodDetailsActivity. The second opens SelftaoSearchDialog once per platform button and checks
 * the SearchActivity launch and the stored history. It also checks that invitation text starts
 * nothing and that the no button only closes the dialog.
 */
package com.zendeza.velrono.slg.dialog

import android.view.View
import android.widget.ImageView
import com.callemex.ccyui.bean.GoodsDetBean
import com.google.gson.Gson
import com.zendeza.velrono.slg.MainActivity
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.activity.SearchActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class TaoDetDialogTest : ServerTest() {


    @Test
    fun goodsPreviewShowsTheRecognisedGoodsAndOpensIt() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var bean: GoodsDetBean? = null
        // The request goes to the test server. The callback stores the bean, and the wait below
        // polls for it. error does nothing, so a failed request leaves bean null and the wait
        // never succeeds.
        com.zendeza.velrono.slg.http.CPresenter(host).getTKLData("法式碎花连衣裙夏季新款", object : com.callemex.ccy.retail.base.BaseView<GoodsDetBean> {
            override fun result(b: GoodsDetBean) { bean = b }
            override fun error() {}
        })
        waitFor { bean != null }
        val dialog = TaoDetDialog(host, bean!!.result.detail)
        dialog.show()
        // From every text in the dialog, trimmed and in layout order, only the title, coupon,
        // prices and monthly sales lines are kept.
        assertEquals(listOf("法式碎花连衣裙夏季新款", "30.00元券", "¥99.00", "¥129.00", "月销8650"),
                texts(dialog.window!!.decorView).map { it.trim() }.filter { it.contains("法式") || it.contains("券") || it.startsWith("¥") || it.startsWith("月销") })
        assertEquals(R.id.iv_shopType, 2131296787)
        // The shop-type icon is identified by the resource its drawable was created from.
        assertEquals(R.mipmap.icon_tm2, shadowOf((dialog.findViewById<ImageView>(R.id.iv_shopType)).drawable).createdFromResId)
        dialog.findViewById<View>(R.id.goDet).performClick()
        assertFalse(dialog.isShowing)
        started().let {
            assertEquals(GoodDetailsActivity::class.java.name, it.component!!.className)
            assertEquals("610000000001", it.getStringExtra("GoodDetailsActivity"))
            assertEquals("Hdk", it.getStringExtra("GoodDetailsActivity1"))
        }
    }

    @Test
    fun platformChoiceSearchesTheCopiedTextUnlessItIsAnInvitation() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainToken.historyColse()
        // Each platform button maps to a type extra: tb to 5, pdd to 3 and jd to 4. A fresh dialog
        // is made for each button because the click closes it.
        for ((button, type) in listOf(R.id.tb to "5", R.id.pdd to "3", R.id.jd to "4")) {
            val dialog = SelftaoSearchDialog(host, "蓝牙耳机")
            dialog.show()
            assertEquals("蓝牙耳机", dialog.findViewById<android.widget.TextView>(R.id.txt).text)
            dialog.findViewById<View>(button).performClick()
            assertFalse(dialog.isShowing)
            started().let {
                assertEquals(SearchActivity::class.java.name, it.component!!.className)
                assertEquals("蓝牙耳机", it.getStringExtra("SearchActivity"))
                assertEquals(type, it.getStringExtra("SearchActivity1"))
            }
        }
        // Three searches for the same text leave a single history entry.
        assertEquals(listOf("蓝牙耳机"), MainToken.getHistory())
        // Text built from the app's own name in the invitation pattern is not searched, so the tb
        // click starts no activity.
        val invite = SelftaoSearchDialog(host, "邀请您加入" + host.getString(R.string.app_name) + "，一起省钱")
        invite.show()
        invite.findViewById<View>(R.id.tb).performClick()
        assertNull(started())
        val no = SelftaoSearchDialog(host, "x")
        no.show()
        // The no button only closes the dialog.
        no.findViewById<View>(R.id.no).performClick()
        assertFalse(no.isShowing)
    }
}
