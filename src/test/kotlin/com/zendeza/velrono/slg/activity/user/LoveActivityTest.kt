/*
 * Tests LoveActivity, which shows favourites when the "LoveActivity" extra is absent and
 * footprints when it is 1, and the older RecyActivity favourites list. The main test enters edit
 * mode and checks that delete and share refuse an empty selection. It then selects one row, shares
 * it and deletes it. The deletion is verified against the server's collects table, and the removed
 * row is added back at the end.
 */
package com.zendeza.velrono.slg.activity.user

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.activity.RecyActivity
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.*

class LoveActivityTest : ServerTest() {

    @Before
    fun logIn() {
        MainToken.token = "tk-demo-13800000001"
    }

    // A null extra leaves the key out entirely, rather than putting in a default, so the screen
    // falls back to its own choice.
    private fun open(extra: Int?): LoveActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoveActivity::class.java)
        if (extra != null) intent.putExtra("LoveActivity", extra)
        return Robolectric.buildActivity(LoveActivity::class.java, intent).setup().get()
    }

    @Test
    fun managesFavouritesSelectingDeletingAndSharing() {
        val love = open(null)
        assertEquals("我的收藏", love.findViewById<TextView>(R.id.tvTitle).text.toString())
        waitFor { love.listData.size == 2 }
        val list = love.findViewById<RecyclerView>(R.id.review)
        // listData can be filled before any row view exists; the list only creates rows when it is
        // measured and laid out.
        laidOut(love.window.decorView) { rows(list).size == 2 }
        // Outside edit mode no row shows its selection marker.
        assertTrue(rows(list).none { it.findViewById<View>(R.id.selImg).isShown })
        // The rows are grouped under the day they were added.
        assertTrue(texts(love.window.decorView).contains(server.table("collects")[0]["create_time"].toString().take(10)))

        love.findViewById<TextView>(R.id.right_txt).performClick()
        assertEquals("完成", love.findViewById<TextView>(R.id.right_txt).text.toString())
        // In edit mode every row shows its marker, and right_txt reads done.
        laidOut(love.window.decorView) { rows(list).all { it.findViewById<View>(R.id.selImg).isShown } }
        love.findViewById<View>(R.id.delete).performClick()
        assertEquals("未选择删除商品", ShadowToast.getTextOfLatestToast())
        love.findViewById<View>(R.id.share).performClick()
        assertEquals("未选择分享商品", ShadowToast.getTextOfLatestToast())

        rows(list)[0].findViewById<View>(R.id.selImg).performClick()
        // Tapping one marker puts exactly that item in listSel, which delete and share then act
        // on.
        assertEquals(1, love.listSel.size)
        love.findViewById<View>(R.id.share).performClick()
        assertTrue(love.sharePopup!!.isShowing)
        love.sharePopup!!.dismiss()

        // The selected row is saved from the server table before deleting, so it can be restored
        // after the check.
        val gone = love.listSel.single().id
        // Kept as a lambda so each call filters the table as it is at that moment; user_id is
        // compared as text, whatever type is stored.
        val mine = { server.table("collects").filter { it["user_id"].toString() == "1" } }
        val row = mine().single { it["id"].toString() == gone }
        love.findViewById<View>(R.id.delete).performClick()
        waitFor { love.listData.size == 1 }
        assertTrue(mine().none { it["id"].toString() == gone })
        // Restores the deleted favourite, so the table again holds the rows it held before this
        // test.
        server.table("collects").add(row)
    }

    @Test
    fun footprintsListAndOpenTheGoods() {
        val love = open(1)
        assertEquals("我的足迹", love.findViewById<TextView>(R.id.tvTitle).text.toString())
        waitFor { love.listData.size == 1 }
        val list = love.findViewById<RecyclerView>(R.id.review)
        laidOut(love.window.decorView) { rows(list).size == 1 }
        rows(list)[0].findViewById<View>(R.id.all).performClick()
        // Tapping a footprint row starts GoodDetailsActivity with that goods' id in POSITION.
        assertEquals("610000000002", started(GoodDetailsActivity::class.java).getStringExtra(GoodDetailsActivity.POSITION))
    }

    @Test
    fun theOldFavouritesListShowsTheSameGoodsAndALongPressTakesOneOut() {
        // With extra 7 the older screen titles itself as favourites, as asserted next.
        val intent = Intent(RuntimeEnvironment.getApplication(), RecyActivity::class.java).putExtra("RecyActivity", 7)
        val recy = Robolectric.buildActivity(RecyActivity::class.java, intent).setup().get()
        assertEquals("我的收藏", recy.findViewById<TextView>(R.id.tvTitle).text.toString())
        waitFor { recy.recordApadter!!.data.size == 2 }
        // It lists the same two goods as the newer screen, compared as a set because the order is
        // not checked.
        assertEquals(setOf("610000000001", "100012345604"), recy.recordApadter!!.data.map { it.goods!!.item_id }.toSet())
        val list = recy.findViewById<RecyclerView>(R.id.review)
        laidOut(recy.window.decorView) { rows(list).size == 2 }
        val gone = recy.recordApadter!!.data[0].item_id
        rows(list)[0].findViewById<View>(R.id.all).performLongClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "已取消收藏" }
        // The long press removes the row by item_id, so no collect for user 1 with that goods is
        // left.
        assertTrue(server.table("collects").none { it["user_id"].toString() == "1" && it["item_id"] == gone })
    }
}
