/*
 * Covers a school section list and the video screen it opens. The shared section helper logs in a
 * test user and starts SchoolListActivity with the section id and title as extras. It returns once
 * the first rows have loaded, and VoiceActivityTest and DouVideoActivityTest build on it. The
 * tests check that the type filter buttons reload the list from the server. They also check that
 * the like and forward buttons raise the counts in the server's school_articles table for
 * whichever video is shown.
 */
package com.zendeza.velrono.slg.activity.school

import android.content.Intent
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.SchoolAreaViews
import com.zendeza.velrono.slg.ServerTest
import com.zendeza.velrono.slg.utli.MainToken
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class SchoolListActivityTest : ServerTest() {

    companion object {
        /** A section list as SchoolFragment's "more" opens it, once its rows are shown. */
        fun section(test: ServerTest, id: String, name: String): SchoolListActivity {
            MainToken.token = "tk-demo-13800000002"
            MainToken.level = 1
            val intent = Intent(RuntimeEnvironment.getApplication(), SchoolListActivity::class.java)
                    .putExtra(SchoolListActivity.POSITION, id).putExtra(SchoolListActivity.POSITION + 1, name)
            val list = Robolectric.buildActivity(SchoolListActivity::class.java, intent).setup().get()
            // waitFor is called on the test passed in, so other test classes can use the helper.
            test.waitFor { list.adapter!!.data.isNotEmpty() }
            return list
        }
    }

    @Test
    fun theFiltersAskTheServerForOneTypeOfItem() {
        val list = section(this, "1", "新手入门")
        assertEquals("新手入门", list.findViewById<TextView>(R.id.tvTitle).text)
        // biaoti holds each row's title; section 1 lists these three in this order.
        assertEquals(listOf("三步学会领券购物", "如何邀请好友", "运营商进阶手册"), list.adapter!!.data.map { it.biaoti })
        list.findViewById<RadioButton>(R.id.yinpin).isChecked = true
        // The wait also needs the loading dialog closed, so the empty list is the server's answer
        // to the audio filter.
        waitFor { list.adapter!!.data.isEmpty() && !list.cPresenter!!.mLoadingDialog.isShowing }
        list.findViewById<RadioButton>(R.id.tuwen).isChecked = true
        waitFor { list.adapter!!.data.size == 3 }
        // type keeps the filter's server name, "tuwen" for the picture-and-text button.
        assertEquals("tuwen", list.type)
    }

    @Test
    fun aVideoPlaysAndItsLikeAndForwardAreCountedOnTheServer() {
        val list = section(this, "3", "视频教程")
        SchoolAreaViews.click(list.findViewById<RecyclerView>(R.id.review), "素材分享实操", R.id.all)
        val video = next(SchoolVideoActivity::class.java)
        assertEquals("素材分享实操", video.findViewById<TextView>(R.id.tvTitle).text)
        // The video starts with 17 likes; one tap must raise the stored count to "18", and a share
        // must raise the forward count to "8".
        assertEquals("17", video.findViewById<TextView>(R.id.love_num).text)
        // The row map is taken once and read again on each check, so the wait passes only if the
        // server updates this same map.
        val article = server.table("school_articles").first { it["id"].toString() == "7" }
        video.findViewById<android.view.View>(R.id.love).performClick()
        waitFor { article["dianzan"] == "18" }
        video.findViewById<android.view.View>(R.id.share).performClick()
        waitFor { article["zhuanfa"] == "8" }

        // Another video from the list plays, and the buttons count for it.
        video.findViewById<android.view.View>(R.id.list_view).performClick()
        waitFor { SchoolAreaViews.find(video.findViewById<RecyclerView>(R.id.review), "新手视频教程") != null }
        SchoolAreaViews.click(video.findViewById<RecyclerView>(R.id.review), "新手视频教程", R.id.play)
        assertEquals("新手视频教程", video.findViewById<TextView>(R.id.tvTitle).text)
        // Switching videos replaces the title and like count with the other video's own, 16.
        assertEquals("16", video.findViewById<TextView>(R.id.love_num).text)
        video.findViewById<android.view.View>(R.id.share).performClick()
        // The forward now counts on row 6, not on row 7.
        waitFor { server.table("school_articles").first { it["id"].toString() == "6" }["zhuanfa"] == "7" }
    }
}
