/*
 * Runs the category shop list. The screen opens on the 美食 category passed as an extra, with the
 * city and position in MainToken, and lists that category's shops nearest first. The sort menu,
 * the district menu and the keyword search each narrow or reorder the same list. The checks read
 * the shop names straight from the list's texts. The filters stack, so the keyword search runs
 * inside the street chosen before.
 */
package com.zendeza.velrono.slg.activity.store

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.store.StoreScreens
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.zendeza.velrono.slg.utli.MainToken
import com.callemex.ccyui.utli.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class StoreCateActivityTest : StoreScreens() {

    /**
     * Gson parses this loose JSON (unquoted keys, single quotes) into a category bean holding only
     * an id and a name.
     */
    private fun cate(id: String, name: String) = Gson().fromJson("{id:'$id',name:'$name'}", HomeCateBean.ResultBean::class.java)

    @Test
    fun filtersByCategorySortDistrictAndKeyword() {
        App.height = 1920                                              // set by the tab host
        MainToken.city = "济南"; MainToken.lat = "36.6512"; MainToken.lng = "117.1201"
        // Two categories, 200 and 204, are available; the screen is opened on 200.
        MainToken.cateList.apply { clear(); add(cate("200", "美食")); add(cate("204", "SPA")) }
        val intent = Intent(RuntimeEnvironment.getApplication(), StoreCateActivity::class.java)
                .putExtra(StoreCateActivity.POSITION, cate("200", "美食"))
        val screen = Robolectric.buildActivity(StoreCateActivity::class.java, intent).setup().get()
        val list = screen.findViewById<View>(R.id.review)
        // Keeps only texts ending in 店, 馆 or 所, so that other texts in the rows are dropped.
        fun shops() = texts(list).filter { it.endsWith("店") || it.endsWith("馆") || it.endsWith("所") }
        waitFor { shops() == listOf("老街牛肉面馆", "鲜果时光水果店") }   // 美食 only, nearest first

        screen.findViewById<View>(R.id.btn3).performClick()
        // Sorting by highest spend per person puts the fruit shop ahead of the noodle shop.
        screen.findViewById<View>(R.id.sort_recy).click("人均最高")
        waitFor { shops() == listOf("鲜果时光水果店", "老街牛肉面馆") }
        assertEquals("人均最高", screen.findViewById<TextView>(R.id.btn3_txt).text.toString())

        screen.findViewById<View>(R.id.btn2).performClick()           // streets of 历下区, cached by city
        screen.findViewById<View>(R.id.sort_recy2).click("泉城路街道")
        waitFor { shops() == listOf("鲜果时光水果店") }
        // The street list is saved in SpUtils under the city name 济南.
        assertTrue(SpUtils.getInstance(App.application).getString("济南", "")!!.contains("泉城路街道"))

        screen.findViewById<View>(R.id.souBtn).performClick()
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.serach).setText("牛肉")
        screen.findViewById<View>(R.id.souBtn).performClick()
        // The keyword search keeps the street filter, so 牛肉 finds no shop there.
        waitFor { shops().isEmpty() }                                  // 牛肉 is not on 泉城路
    }
}
