package com.zendeza.velrono.slg.activity.school

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.video.player.lib.view.VideoPlayerTrackView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.SchoolAreaViews
import com.zendeza.velrono.slg.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class DouVideoActivityTest : ServerTest() {

    @Test
    fun onlyThePageInViewPlays() {
        // Nothing in the app opens this screen; it is opened as SchoolVideoActivity is, from a section's items.
        for (id in listOf(6, 7)) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "/media/$id.mp4"),
                ShadowMediaPlayer.MediaInfo(120_000, 0))
        val section = SchoolListActivityTest.section(this, "3", "视频教程")
        DouVideoActivity.list.clear()
        DouVideoActivity.list.addAll(section.adapter!!.data)
        DouVideoActivity.openMain(section, 0)
        val dou = next(DouVideoActivity::class.java)
        val pages = dou.findViewById<RecyclerView>(R.id.review)
        // The player of a page shows its title over the video, and its cover while it does not play.
        fun cover(title: String) = (SchoolAreaViews.find(pages, title)!!.parent as VideoPlayerTrackView).getChildAt(2).visibility
        waitFor { SchoolAreaViews.find(pages, "新手视频教程") != null }
        assertEquals("新手视频教程", dou.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(View.GONE, cover("新手视频教程"))

        pages.scrollToPosition(1)
        waitFor { SchoolAreaViews.find(pages, "素材分享实操") != null && DouVideoActivity.list[1].isPlay }
        assertEquals(listOf(false, true), DouVideoActivity.list.map { it.isPlay })
    }
}
