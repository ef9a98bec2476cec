/*
 * Opens RecyActivity through its openMain entry with list number 16, the hot items, and 17, the
 * official notices. It waits for ggApadter to hold what the server returned, then checks the rows:
 * their order, sales text and date. Tapping a row must start GoodDetailsActivity or WebActivity
 * with the right extras. The hot list also checks that a short first page stops further loading.
 */
package com.zendeza.velrono.slg.activity

import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.web.WebActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class RecyActivityHotTest : ServerTest() {


    /**
     * openMain is started from the application context, and next returns the RecyActivity built
     * from the intent it started.
     */
    private fun open(position: Int): RecyActivity {
        RecyActivity.openMain(RuntimeEnvironment.getApplication(), position)
        return next(RecyActivity::class.java)
    }

    @Test
    fun hotItemsRowsInReverseAndTheirClicks() {
        MainToken.token = "tk-demo-13800000001"
        val hot = open(16)
        // The hot list holds four items; the assertion below fixes their order as the server's
        // rows reversed, as the test name says.
        waitFor { hot.ggApadter!!.data.size == 4 }
        assertEquals(listOf("不粘锅炒锅家用", "手机支架桌面懒人支架", "20W快充数据线套装", "手撕面包早餐整箱"), hot.ggApadter!!.data.map { it.name })
        val review = hot.findViewById<RecyclerView>(R.id.review)
        HomeUi.tall(review)
        HomeUi.text(review, "已售9.8万件")
        // Each row shows the day it was added.
        HomeUi.text(review, server.table("ads").first { it["name"] == "不粘锅炒锅家用" }["addtime"].toString().take(10))
        // The tap goes to the type2 view inside the row that holds the item name, not to the name
        // text itself.
        HomeUi.tapUp(HomeUi.text(review, "20W快充数据线套装"), R.id.type2)
        started().let {
            assertEquals(GoodDetailsActivity::class.java.name, it.component!!.className)
            // The item id and the platform code "hdk" travel as two separate string extras.
            assertEquals("610000000005", it.getStringExtra("GoodDetailsActivity"))
            assertEquals("hdk", it.getStringExtra("GoodDetailsActivity1"))
        }
        // Fewer than five rows: no further page is asked.
        assertEquals(listOf(4), (0..2).map { HomeUi.tall(review); waitFor { true }; hot.ggApadter!!.data.size }.distinct())
    }

    @Test
    fun noticesRowsOpenTheirPage() {
        MainToken.token = "tk-demo-13800000001"
        // List number 17 is the notice list, which the title check below shows as 官方公告.
        val notices = open(17)
        waitFor { notices.ggApadter!!.data.size == 3 }
        assertEquals("官方公告", notices.findViewById<android.widget.TextView>(R.id.tvTitle).text)
        val review = notices.findViewById<RecyclerView>(R.id.review)
        HomeUi.tall(review)
        HomeUi.tapUp(HomeUi.text(review, "平台升级公告"), R.id.all)
        started().let {
            assertEquals(WebActivity::class.java.name, it.component!!.className)
            // The extra key is not pinned down: any extra whose string value ends with the notice
            // path for id 1 passes.
            assertEquals(true, it.extras!!.keySet().map { k -> it.extras!!.get(k).toString() }.any { v -> v.endsWith("/h5/notice?id=1") })
        }
    }
}
