/*
 * Plays school audio lessons through VoiceActivity and the StarrySky player. media() registers
 * fake media files with Robolectric's ShadowMediaPlayer so playback can start. Each test then
 * opens section 2 through SchoolListActivityTest.section and taps a lesson. The first test checks
 * autoplay, seeking, pausing with the activity, the play button, and the like and forward counts
 * on the server. The second checks that a text lesson placed first in the section does not change
 * which file plays.
 */
package com.zendeza.velrono.slg.activity.school

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lzx.starrysky.StarrySky
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.SchoolAreaViews
import com.zendeza.velrono.slg.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class VoiceActivityTest : ServerTest() {

    private fun media() {
        // Registers lessons 4 and 5 under their /media urls; MediaInfo(120_000, 0) gives each a
        // 120000 ms duration and no preparation delay.
        for (id in listOf(4, 5)) ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(server.url() + "/media/$id.mp3")),
                ShadowMediaPlayer.MediaInfo(120_000, 0))
    }

    @Test
    fun anAudioLessonPlaysPausesSeeksAndCountsItsLikeAndForward() {
        media()
        val list = SchoolListActivityTest.section(this, "2", "音频课堂")
        SchoolAreaViews.click(list.findViewById<RecyclerView>(R.id.review), "每日推广技巧", R.id.all)
        // The intent is taken, and the activity is built by hand, so that the controller can pause
        // and resume it later.
        val intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val controller = Robolectric.buildActivity(VoiceActivity::class.java, intent).setup()
        val voice = controller.get()
        val play = voice.findViewById<ImageView>(R.id.main_ib)
        assertEquals("每日推广技巧", voice.findViewById<TextView>(R.id.name).text)
        // The play button turns selected once playback has started.
        waitFor { play.isSelected }

        // Setting the progress alone does not seek; the seek runs when the listener's
        // onStopTrackingTouch is called, as when the thumb is released.
        voice.findViewById<SeekBar>(R.id.mSeekBar).progress = 30_000
        // The seek happens where the user lets go of the thumb.
        voice.findViewById<SeekBar>(R.id.mSeekBar).let { bar ->
            val listener = org.robolectric.Shadows.shadowOf(bar).onSeekBarChangeListener
            listener.onStopTrackingTouch(bar)
        }
        // 30000 ms is 30 seconds into the 120-second file.
        waitFor { StarrySky.with().playingPosition >= 30_000 }

        // Pausing the activity must stop the player and clear the play button's selected state.
        controller.pause()
        assertFalse(StarrySky.with().isPlaying)
        assertFalse(play.isSelected)
        controller.resume()
        // After resuming, the first tap starts playback again and the second stops it.
        play.performClick()
        waitFor { play.isSelected }
        play.performClick()
        assertFalse(StarrySky.with().isPlaying)

        val article = server.table("school_articles").first { it["id"].toString() == "4" }
        voice.findViewById<View>(R.id.love).performClick()
        // The like raises lesson 4's stored count to "15"; the share then raises its forward count
        // to "5".
        waitFor { article["dianzan"] == "15" }
        voice.findViewById<View>(R.id.share).performClick()
        waitFor { article["zhuanfa"] == "5" }
    }

    @Test
    fun aLessonOfAMixedSectionPlaysItsOwnFile() {
        media()
        // A text lesson ahead of the audio ones: the play list holds the audio lessons alone.
        val text = HashMap(server.table("school_articles").first { it["id"].toString() == "1" })
        text["id"] = 8L
        text["channel_id"] = 2L
        server.table("school_articles").add(0, text)
        val list = SchoolListActivityTest.section(this, "2", "音频课堂")
        SchoolAreaViews.click(list.findViewById<RecyclerView>(R.id.review), "每日推广技巧", R.id.all)
        val voice = next(VoiceActivity::class.java)
        waitFor { voice.findViewById<ImageView>(R.id.main_ib).isSelected }
        // The playing item must be lesson 4, the one tapped, even though it is no longer the first
        // row.
        assertTrue(StarrySky.with().isCurrMusicIsPlaying("4"))
    }
}
