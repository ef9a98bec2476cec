/*
 * Searches from the merchant screen as text is typed. The list shows only this shop's goods that
 * match the term, and a new term replaces the rows. Adding from the list fills the same cart the
 * merchant bar shows after it resumes, and the term is saved at the head of StoreToken's history.
 */
package com.zendeza.velrono.store.activity

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.store.R
import com.zendeza.velrono.store.StoreScreens
import com.zendeza.velrono.store.utli.StoreToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SearchDataActivityTest : StoreScreens() {

    @Test
    fun searchAsYouTypeKeepsHistoryAndAddsToTheShopCart() {
        login()
        val shop = merchant()
        shop.get().findViewById<View>(R.id.vSearchBorder).performClick()
        val search = next(SearchDataActivity::class.java)
        search.findViewById<EditText>(R.id.etSearch).setText("番茄")
        val list = search.findViewById<RecyclerView>(R.id.review)
        row(list, "番茄鸡蛋面").findViewById<View>(R.id.ivAdd).performClick()
        assertFalse(texts(list).contains("凉拌黄瓜"))                            // this shop's goods matching 番茄 only
        assertEquals("1", text(search.findViewById(R.id.laySettle), R.id.settle_num))
        // The term is already first in the history after typing and adding, without any separate
        // search action.
        assertEquals("番茄", StoreToken.historyGoods.first())
        // A new keyword replaces the rows of the earlier one.
        search.findViewById<EditText>(R.id.etSearch).setText("牛肉")
        // row finding the 牛肉 dish shows the list was refilled for the new term.
        row(list, "招牌红烧牛肉面")
        assertFalse(texts(list).contains("番茄鸡蛋面"))
        search.finish()
        // The shop's bar is read after a pause and resume; by then it must show the item added on
        // the search screen.
        shop.pause().resume()
        assertEquals("1", text(shop.get().findViewById(R.id.laySettle), R.id.settle_num))
    }
}
