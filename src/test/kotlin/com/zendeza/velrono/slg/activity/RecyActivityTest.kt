/*
 * Checks the message lists of RecyActivity, opened directly with an intent whose "RecyActivity"
 * extra picks the category: 20, 21, 22 or 23. The first test reads each category's title and rows
 * from the shared demo account. The second seeds its own user with twelve earnings messages to
 * check paging. That test expects ten rows per page, newest first, a second page loaded when
 * scrolled to the end, and a "没有更多数据" footer once nothing is left.
 */
package com.zendeza.velrono.slg.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class RecyActivityTest : ServerTest() {

    /**
     * The wait needs at least one message, so opening a category that has none would time out
     * here.
     */
    private fun open(position: Int): RecyActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RecyActivity::class.java).putExtra("RecyActivity", position)
        val recy = Robolectric.buildActivity(RecyActivity::class.java, intent).setup().get()
        waitFor { recy.msgAdapter!!.data.isNotEmpty() }
        return recy
    }

    private fun RecyActivity.shown() = texts(findViewById<RecyclerView>(R.id.review))

    @Test
    fun eachMessageCategoryListsItsOwnMessages() {
        MainToken.token = "tk-demo-13800000001"
        for ((position, title, row) in listOf(Triple(20, "收益消息", "收益到账"), Triple(21, "粉丝消息", "新粉丝加入"),
                Triple(22, "系统消息", "系统通知"))) {
            val recy = open(position)
            assertEquals(title, recy.findViewById<TextView>(R.id.tvTitle).text.toString())
            assertTrue(recy.shown().contains(row))
            // In the demo data only the system category holds two messages; the others hold one.
            assertEquals(if (position == 22) 2 else 1, recy.msgAdapter!!.data.size)
        }
        val feedback = open(23)
        assertEquals("反馈消息", feedback.findViewById<TextView>(R.id.tvTitle).text.toString())
        // A feedback row shows the question behind a fixed prefix and the reply indented by two
        // spaces.
        assertTrue(feedback.shown().containsAll(listOf("您反馈的问题是：希望增加更多品牌商品", "  感谢建议，我们会持续上新。")))
    }

    @Test
    fun aLongListLoadsItsNextPageAtTheEnd() {
        // A fresh user, so the message count is exactly the twelve added below and no demo rows
        // mix in.
        server.table("users").add(mutableMapOf<String, Any>("id" to 90106L, "phone" to "13800090106", "token" to "tk-acct-90106"))
        for (i in 1..12) server.table("messages").add(mutableMapOf<String, Any>("id" to 90600L + i, "user_id" to 90106L,
                "type" to "3", "name" to "收益$i", "content" to "第${i}笔", "time" to "2024-01-%02d 10:00:00".format(i)))
        MainToken.token = "tk-acct-90106"
        val recy = open(20)
        // The first page stops at ten of the twelve, starting with 收益12, the latest time.
        assertEquals(10, recy.msgAdapter!!.data.size)
        assertEquals("收益12", recy.msgAdapter!!.data[0].name)
        val list = recy.findViewById<RecyclerView>(R.id.review)
        // Position 10 is past the ten loaded rows, the end of the list, which asks for the next
        // page and brings the total to 12.
        list.scrollToPosition(10)
        waitFor { recy.msgAdapter!!.data.size == 12 }
        list.scrollToPosition(12)
        waitFor { recy.shown().contains("没有更多数据") }
        // The oldest message, 收益1, ends the list at index 11.
        assertEquals("收益1", recy.msgAdapter!!.data[11].name)
    }
}
