/*
 * Plays the audio entries of a shared list through StarrySky and shows like and share counts for
 * the chosen entry. onCreate reads the companion list at the index passed by openMain and copies
 * entries whose type is "yinpin" into volceList. It turns those into SongInfo objects and hands
 * them to the player as its play list. A playback-stage observer toggles the play button's
 * selected state and starts or stops the timer task that refreshes the seek bar and time labels.
 * The like and share buttons send type and the current id through the presenter.
 */
package com.zendeza.velrono.slg.activity.school

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.Adapter2
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.BaseBean
import com.zendeza.velrono.slg.bean.SchoolHomeBean
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.provider.SongInfo
import com.lzx.starrysky.utils.TimerTaskManager
import com.callemex.ccy.retail.base.BaseView
import com.callemex.ccy.retail.utils.ToastUtils

class VoiceActivity : BaseActivity() {


    /**
     * Built in onCreate from volceList and redrawn in full on the START and PAUSE stages.
     */
    var adapter: BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder>? = null
    private var mediaplayer: MediaPlayer? = null
    /**
     * Index into the companion list taken from the intent extra, default 0; it picks the title,
     * url, id and counts. The player starts at that entry's index in volceList.
     */
    var position = 0
    var mUrl: String = ""
    /**
     * Filled from volceList in the same order, so a row index in the song list is also the
     * player's play-list index, which the row click handler relies on.
     */
    var songList = ArrayList<SongInfo>()
    private var mTimerTask = TimerTaskManager()

    companion object {
        // Callers must fill this before openMain; onCreate indexes it with position, so an empty
        // list or an out-of-range position throws.
        var list: ArrayList<SchoolHomeBean.ResultBean.ArchivesBean> = ArrayList()
        val POSITION = VoiceActivity::class.java.simpleName

        fun openMain(context: Context, position: Int) {
            val intent = Intent(context, VoiceActivity::class.java)
            intent.putExtra(POSITION, position)
            // The NEW_TASK flag lets callers start the activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Holds only entries of type "yinpin", in their order within list.
     */
    var volceList = ArrayList<SchoolHomeBean.ResultBean.ArchivesBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = intent.getIntExtra(POSITION, 0)
        setContentView(R.layout.activity_voice)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.name).text = list?.get(position)?.biaoti
        // The !! throws if the chosen entry has no video or id.
        mUrl = list?.get(position)?.video!!
        id = list?.get(position)?.id!!
        // Must run before zhanShare can be called, since zhanShare dereferences cPresenter with
        // !!.
        cPresenter = CPresenter(this)
        list?.forEach {
            if (it.type == "yinpin") {
                volceList.add(it)
            }
        }


        // Stops or starts playback; the button's selected state is left to the playback observer.
        findViewById<ImageView>(R.id.main_ib).setOnClickListener {
            if (StarrySky.with().isPlaying())
                StarrySky.with().stopMusic()
            else
                StarrySky.with().playMusic()

        }
        adapter = Adapter2.getSongList(volceList, object : Adapter2.OnItemClickListenre {
            override fun onClickListener(position: Int) {
                StarrySky.with().playMusicByIndex(position)
                findViewById<LinearLayout>(R.id.song_area).visibility = View.GONE
                // Tracks the tapped item so that later like and share requests use its id.
                id = volceList!!.get(position)?.id!!
                findViewById<TextView>(R.id.tvTitle).text = volceList?.get(position)?.biaoti
            }
        })


        findViewById<TextView>(R.id.love_num).text = list?.get(position)?.dianzan!!
        findViewById<TextView>(R.id.share_num).text = list?.get(position)?.zhuanfa!!

        findViewById<RecyclerView>(R.id.review).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.review).adapter = adapter
        // Each field uses !!, so a null id, biaoti or video on any audio entry throws here.
        volceList.forEach {
            songList.add(SongInfo().apply {
                songId = it.id!!
                songName = it.biaoti!!
                songUrl = it.video!!
            })
        }

        findViewById<LinearLayout>(R.id.list_view).setOnClickListener {
            if (findViewById<LinearLayout>(R.id.song_area).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.song_area).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.song_area).visibility = View.GONE
            }
        }
        // The play list has to be set before playMusicByIndex further down, or that index has
        // nothing to refer to.
        StarrySky.with().updatePlayList(songList)
        // The observer is tied to this activity's lifecycle, so UI updates stop once it is
        // destroyed.
        StarrySky.with().playbackState().observe(this, Observer {
            when (it!!.stage) {
                "BUFFERING" -> {
                    findViewById<ImageView>(R.id.main_ib).isSelected = false

                }

                "START" -> {
                    adapter!!.notifyDataSetChanged()
                    mTimerTask.startToUpdateProgress()
                    findViewById<ImageView>(R.id.main_ib).isSelected = true

                }

                "COMPLETION" -> {
//                        5.停止后续的进度更新
                    findViewById<ImageView>(R.id.main_ib).isSelected = false

                    mTimerTask.stopToUpdateProgress()
//                        6.把进度条和 ui 还原成默认状态
                    findViewById<SeekBar>(R.id.mSeekBar).progress = (0)
                    findViewById<TextView>(R.id.progress_text).text = "00:00"

                }
                "STOP" -> {
//                        4.停止后续的进度更新
                    mTimerTask.stopToUpdateProgress()
//                        5.更新底部抽屉图标为暂停或者停止状态
                    findViewById<ImageView>(R.id.main_ib).isSelected = false

                }
                "PAUSE" -> {
//                        3.停止后续的进度更新
                    mTimerTask.stopToUpdateProgress()

                    adapter!!.notifyDataSetChanged()
                    //                        4.更新底部抽屉图标为暂停或者停止状态
                    findViewById<ImageView>(R.id.main_ib).isSelected = false

//                        5.保留进度条和 ui
                }
                "ERROR" -> {
                    findViewById<ImageView>(R.id.main_ib).isSelected = false

                    ToastUtils.toast(it.errorMessage)
                }
                "NONE" -> {

                }

            }

        })
        findViewById<SeekBar>(R.id.mSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seeks only when the drag ends, so moving the thumb does not seek on every step.
                StarrySky.with().seekTo(seekBar.progress)
            }
        })
        StarrySky.with().playMusicByIndex(volceList.indexOf(list[position]))


        // The runnable reads position, duration and buffered position; max is reassigned only when
        // it differs from the duration, and primary and secondary progress share that max.
        mTimerTask.setUpdateProgressTask(Runnable {
            val currPosition = StarrySky.with().getPlayingPosition()//获取歌曲播放位置
            val duration = StarrySky.with().getDuration()//获取歌曲总时长
            val bufferedPosition = StarrySky.with().getBufferedPosition()
            if (findViewById<SeekBar>(R.id.mSeekBar).max.toLong() != duration) {
                findViewById<SeekBar>(R.id.mSeekBar).max = (duration.toInt())
            }
            Log.i("PlayDetailActivity", "duration = $duration")
            findViewById<SeekBar>(R.id.mSeekBar).progress = currPosition.toInt()
            findViewById<SeekBar>(R.id.mSeekBar).secondaryProgress = bufferedPosition.toInt()
            findViewById<TextView>(R.id.progress_text).text = Adapter2.formatMusicTime(currPosition)//播放位置显示
            findViewById<TextView>(R.id.time_text).text = Adapter2.formatMusicTime(duration)  //总时长显示
        })
        // type is set first because zhanShare reads the field rather than taking a parameter.
        findViewById<LinearLayout>(R.id.love).setOnClickListener({
            type = "dianzan"
            zhanShare()
        })
        findViewById<LinearLayout>(R.id.share).setOnClickListener({
            type = "zhuanfa"
            zhanShare()
        })
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses whenever the activity leaves the foreground, and again on destroy.
        StarrySky.with().pauseMusic()
    }

    override fun onDestroy() {
        super.onDestroy()
        StarrySky.with().pauseMusic()
        mTimerTask.stopToUpdateProgress()
    }

    /**
     * Shared state read by zhanShare; id is first set in onCreate and then updated by song-list
     * clicks.
     */
    var type = "dianzan"
    var id = ""
    fun zhanShare() {
        // Neither callback changes the screen, so the shown counts stay as loaded.
        cPresenter!!.getSchoolZan(type, id, object : BaseView<BaseBean> {
            override fun result(bean: BaseBean) {
            }

            override fun error() {
            }

        })
    }

}
