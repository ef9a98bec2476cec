/*
 * Exercises the search screen. An empty query is refused with a toast. A keyword searched with a
 * platform button starts SearchActivity, carrying the keyword and a platform code as extras, and
 * the keyword is recorded in MainToken's history. The history list repeats a search and can be
 * cleared. A hot word either searches or, when it carries a url, opens WebShopActivity.
 */
package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.web.WebShopActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SouActivityTest : ServerTest() {


    @Test
    fun keywordPlatformHistoryAndHotWords() {
        // The screen is built only after MainToken.historyColse() has run and the four hot words
        // are in MainToken.hot_search.
        MainToken.historyColse()
        waitFor { MainToken.hot_search.size == 4 }
        val controller = Robolectric.buildActivity(SouActivity::class.java, Intent()).setup()
        val sou = controller.get()
        sou.findViewById<android.view.View>(R.id.tvSearch).performClick()
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast())
        sou.findViewById<EditText>(R.id.etSearch).setText("耳机")
        // The JD button sends the platform code "Jd"; later the TB button sends "Hdk".
        sou.findViewById<android.widget.RadioButton>(R.id.rbJD).isChecked = true
        sou.findViewById<android.view.View>(R.id.tvSearch).performClick()
        started().let {
            assertEquals(SearchActivity::class.java.name, it.component!!.className)
            assertEquals("耳机", it.getStringExtra("SearchActivity"))
            assertEquals("Jd", it.getStringExtra("SearchActivity1"))
        }
        // After one search the stored history holds exactly that keyword.
        assertEquals(listOf("耳机"), MainToken.getHistory())
        // Pausing and resuming lets the history list show the new entry before it is tapped.
        controller.pause().resume()
        val his = sou.findViewById<RecyclerView>(R.id.recyHis)
        // Each list is sized with HomeUi.tall before its rows are searched or counted.
        HomeUi.tall(his, 2000)
        HomeUi.text(his, "耳机").performClick()
        assertEquals("耳机", started().getStringExtra("SearchActivity"))
        sou.findViewById<android.view.View>(R.id.iv_del).performClick()
        assertEquals(emptyList<String>(), MainToken.getHistory())
        HomeUi.tall(his, 2000)
        // After the delete button, the adapter must hold no rows.
        assertEquals(0, his.adapter!!.itemCount)
        // Hot words: a plain word searches, one with a url opens its page.
        val hot = sou.findViewById<RecyclerView>(R.id.recyHot)
        HomeUi.tall(hot, 2000)
        // The platform chosen here also applies to hot words, giving "Hdk" in the started intent.
        sou.findViewById<android.widget.RadioButton>(R.id.rbTB).isChecked = true
        HomeUi.text(hot, "连衣裙").performClick()
        started().let {
            assertEquals("连衣裙", it.getStringExtra("SearchActivity"))
            assertEquals("Hdk", it.getStringExtra("SearchActivity1"))
        }
        HomeUi.text(hot, "夏日会场").performClick()
        assertEquals(WebShopActivity::class.java.name, started().component!!.className)
    }
}
