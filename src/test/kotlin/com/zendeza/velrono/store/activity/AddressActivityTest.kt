/*
 * Tests the store's address screen. The add test runs as user 13800000007. Each required field is
 * checked in order through the toast a failed save shows, and the address comes from the map
 * screen as an activity result. The saved row is then passed back as an extra, first to edit it
 * and then to delete it. Other tests check that editing keeps a non-default address non-default,
 * and that a keyword on the map runs a new search after the nearby list has paged.
 */
package com.zendeza.velrono.store.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.zendeza.velrono.slg.HomeUi
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.map.MapSearchActivity
import com.zendeza.velrono.store.MtApp
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.StoreScreens
import com.zendeza.velrono.store.bean.AddressListBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AddressActivityTest : StoreScreens() {

    /**
     * Returns this user's rows in the server's address table, matched on the user's id.
     */
    private fun mine() = ServerTest.server.table("addresses").filter { it["user_id"] == ServerTest.server.user("13800000007")!!["id"] }

    private fun edit(row: Map<String, Any>): AddressActivity {
        // The server row is turned into the list's bean by a JSON round trip, so the row's keys
        // must match the bean's field names.
        val bean = Gson().fromJson(Gson().toJson(row), AddressListBean.ResultBean::class.java)
        val intent = Intent(RuntimeEnvironment.getApplication(), AddressActivity::class.java).putExtra(AddressActivity.POSITION, bean)
        return Robolectric.buildActivity(AddressActivity::class.java, intent).setup().get()
    }

    @Test
    fun addWithTheMapPickEditAndDelete() {
        login("13800000007")
        val add = Robolectric.buildActivity(AddressActivity::class.java).setup().get()
        // A failed save is recognised by its latest toast, so the checks below follow the order in
        // which the screen validates fields.
        fun save(toast: String) { add.findViewById<View>(R.id.btn).performClick(); assertEquals(toast, ShadowToast.getTextOfLatestToast()) }
        save("请选择收货地址")

        add.findViewById<View>(R.id.address).performClick()                    // the map screen, located nearby
        val pick = shadowOf(add).nextStartedActivityForResult
        // The map screen is started for result with request code 22 and must also answer with
        // result code 22.
        assertEquals(22, pick.requestCode)
        val map = Robolectric.buildActivity(MapSearchActivity::class.java, pick.intent).setup().get()
        row(map.findViewById<RecyclerView>(R.id.review), "泉城花园小区").performClick()
        assertEquals(22, shadowOf(map).resultCode)
        shadowOf(add).receiveResult(pick.intent, 22, shadowOf(map).resultIntent)
        assertEquals("泉城花园小区", text(add.window.decorView, R.id.address))

        save("请输入门牌号")
        add.findViewById<EditText>(R.id.address_det).setText("1号楼101")
        save("请输入联系人姓名")
        add.findViewById<EditText>(R.id.name).setText("李四")
        save("请输入联系人手机号")
        // A seven-digit number is refused with the same message as an empty one.
        add.findViewById<EditText>(R.id.phone).setText("1390000")
        save("请输入联系人手机号")
        add.findViewById<EditText>(R.id.phone).setText("13900000007")
        add.findViewById<RadioButton>(R.id.company).isChecked = true
        add.findViewById<RadioButton>(R.id.woman).isChecked = true
        add.findViewById<View>(R.id.btn).performClick()
        waitFor { add.isFinishing }
        // A successful save leaves MtApp.option at 22.
        assertEquals(22, MtApp.option)
        val saved = mine().single()
        assertEquals("company", saved["label"])
        assertTrue(saved["province_and_county"].toString().contains("济南"))

        val change = edit(saved)
        // A passed bean switches the screen to edit mode, which shows in its title.
        assertEquals("修改地址", text(change.window.decorView, R.id.tvTitle))
        change.findViewById<EditText>(R.id.name).setText("王五")
        change.findViewById<View>(R.id.btn).performClick()
        waitFor { change.isFinishing }
        assertEquals("王五", mine().single()["contactor_name"])
        assertEquals("0", mine().single()["sex"])   // the loaded woman stays checked

        val delete = edit(mine().single())
        // In edit mode the right title text deletes the address.
        delete.findViewById<View>(R.id.right_txt).performClick()
        waitFor { mine().isEmpty() && ShadowToast.getTextOfLatestToast() == "删除成功" }
    }

    @Test
    fun anAddressThatIsNotTheDefaultStaysSoWhenEdited() {
        login()
        val addresses = ServerTest.server.table("addresses")
        // The seed user gets a second address: a copy of the first with id 2 and is_default 0.
        addresses.add(HashMap(addresses[0]).apply { put("id", 2L); put("is_default", 0L) })
        val change = edit(addresses[1])
        change.findViewById<View>(R.id.btn).performClick()
        waitFor { change.isFinishing }
        // Saving the copy must not make it the default or take the flag away from the first
        // address.
        assertEquals(listOf("1", "0"), addresses.map { it["is_default"].toString() })
    }

    @Test
    fun aNewKeywordOnTheMapSearchesFromPageOne() {
        login("13800000007")
        val map = Robolectric.buildActivity(MapSearchActivity::class.java).setup().get()
        val nearby = map.findViewById<RecyclerView>(R.id.review)
        row(nearby, "泉城花园小区")
        // The short nearby list, drawn to its end, has asked for a next page.
        waitFor { HomeUi.tall(nearby, 3000); map.pageNum > 1 }
        map.findViewById<View>(R.id.linear_et).performClick()
        map.findViewById<EditText>(R.id.et_search).setText("泉城")
        // The keyword results appear in the second list, review2, and must include the row found
        // nearby.
        row(map.findViewById(R.id.review2), "泉城花园小区")
    }
}
