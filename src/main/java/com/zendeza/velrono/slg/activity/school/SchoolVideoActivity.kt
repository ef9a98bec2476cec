/*
 * Plays one video from a shared list and lets the user switch to other videos, like them or share
 * them. A caller fills the companion's list and calls openMain with an index. onCreate plays the
 * entry at that index and copies every entry whose type is "shipin" into videoList, which backs
 * the pop-up song_area list. Tapping a row marks only that entry as playing, updates the title and
 * counters, and starts it in the same player view. The id and type fields carry the current entry
 * and action to zhanShare, which sends them through CPresenter, while the player lifecycle is
 * forwarded to the VideoPlayerManager singleton.
 */
package com.zendeza.velrono.slg.activity.school

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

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
import com.callemex.ccy.retail.base.BaseView
import com.video.player.lib.controller.DetailsCoverController
import com.video.player.lib.manager.VideoPlayerManager
import com.video.player.lib.manager.VideoWindowManager
import com.video.player.lib.view.VideoDetailsPlayerTrackView

class SchoolVideoActivity : BaseActivity() {
    /**
     * Index into the companion list, not into videoList.
     */
    var position = 0
    var mUrl: String = ""
    var videoList: ArrayList<SchoolHomeBean.ResultBean.ArchivesBean> = ArrayList()
    var adapter: BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder>? =
        null
    var type = "dianzan"
    /**
     * Id of the entry now playing; it is replaced on each row tap so like and share apply to that
     * entry.
     */
    var id = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        position = intent.getIntExtra(POSITION, 0)
        setContentView(R.layout.activity_school_video)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        cPresenter = CPresenter(this)
        VideoPlayerManager.getInstance().setVideoDisplayType(0);
        // The list is empty again after the process is recreated, so the screen closes instead.
        if (position !in list.indices) {
            finish()
            return
        }
        // The index lies within list here, and the !! throws if the entry's id is null.
        id = list[position].id!!
        // The flag is set on the shared object, so if that object is also copied into videoList,
        // its row carries the flag too.
        list[position].isPlay = true
        // Filtering keeps list order but drops other types, so a row index can differ from its
        // index in list: for [article, video A, video B] with position 1, videoList is [A, B] and
        // A is row 0.
        list.forEach {
            if (it.type.equals("shipin")) {
                videoList.add(it)
            }
        }
        findViewById<TextView>(R.id.tvTitle).text = list[position].biaoti
        mUrl = list[position].video!!
        adapter = Adapter2.getSongList(videoList, object : Adapter2.OnItemClickListenre {
            // Here position is the tapped row in videoList and shadows the field.
            override fun onClickListener(position: Int) {
                // Every flag is cleared first so that only one entry is marked playing.
                videoList.forEach {
                    it.isPlay = false
                }
                videoList[position].isPlay = true
                id = videoList[position].id!!
                findViewById<VideoDetailsPlayerTrackView>(R.id.mVideoPlayer).startPlayVideo(
                    videoList[position].video,
                    videoList[position].biaoti
                )
                // All rows are redrawn because two flags changed.
                adapter!!.notifyDataSetChanged()
                // The list panel closes once a video is chosen.
                findViewById<LinearLayout>(R.id.song_area).setVisibility(View.GONE)
                findViewById<TextView>(R.id.love_num).text = videoList[position].dianzan!!
                findViewById<TextView>(R.id.share_num).text = videoList[position].zhuanfa!!
                findViewById<TextView>(R.id.tvTitle).text = videoList[position].biaoti
            }
        })
        val detailsCoverController = DetailsCoverController(this)
        findViewById<VideoDetailsPlayerTrackView>(R.id.mVideoPlayer).setGlobaEnable(true)
        findViewById<VideoDetailsPlayerTrackView>(R.id.mVideoPlayer).setVideoCoverController(
            detailsCoverController,
            false
        )
        findViewById<VideoDetailsPlayerTrackView>(R.id.mVideoPlayer).setOnClickListener {
            findViewById<LinearLayout>(R.id.song_area).setVisibility(View.GONE)
        }
        findViewById<VideoDetailsPlayerTrackView>(R.id.mVideoPlayer).setDataSource(
            mUrl,
            list[position].biaoti
        )
        findViewById<VideoDetailsPlayerTrackView>(R.id.mVideoPlayer).startPlayVideo()
        findViewById<TextView>(R.id.love_num).text = list[position].dianzan!!
        findViewById<TextView>(R.id.share_num).text = list[position].zhuanfa!!
        findViewById<RecyclerView>(R.id.review).layoutManager =
            LinearLayoutManager(this@SchoolVideoActivity)
        findViewById<RecyclerView>(R.id.review).adapter = adapter
        findViewById<LinearLayout>(R.id.list_view).setOnClickListener {
            // Each tap on list_view toggles the panel between shown and gone.
            if (findViewById<LinearLayout>(R.id.song_area).visibility == View.GONE) {
                findViewById<LinearLayout>(R.id.song_area).setVisibility(View.VISIBLE)
            } else {
                findViewById<LinearLayout>(R.id.song_area).setVisibility(View.GONE)
            }
        }
        findViewById<LinearLayout>(R.id.love).setOnClickListener {
            // type selects the action that zhanShare sends for the current id.
            type = "dianzan"
            zhanShare()
        }
        findViewById<LinearLayout>(R.id.share).setOnClickListener {
            type = "zhuanfa"
            zhanShare()
        }
    }
    fun zhanShare() {
        // Both callbacks are empty, so the counters on screen stay as they were whatever the
        // request returns.
        cPresenter!!.getSchoolZan(type, id, object : BaseView<BaseBean> {
            override fun error() {

            }

            override fun result(bean: BaseBean) {

            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        VideoPlayerManager.getInstance().onDestroy();
        VideoWindowManager.getInstance().onDestroy();
        VideoPlayerManager.getInstance().onDestroy();
        VideoWindowManager.getInstance().onDestroy();
    }


    override fun onResume() {
        super.onResume()
        VideoPlayerManager.getInstance().onResume();
    }


    override fun onPause() {
        super.onPause()
        VideoPlayerManager.getInstance().onPause();
    }


    override fun onBackPressed() {
        // The player manager decides whether back leaves the screen; when it returns false, the
        // activity stays open.
        if (VideoPlayerManager.getInstance().isBackPressed()) {
            super.onBackPressed();
        }
    }

    companion object {
        val POSITION = "SchoolVideoActivity"

        /**
         * Static and shared, so it must be filled before openMain and it outlives the activity.
         */
        var list: ArrayList<SchoolHomeBean.ResultBean.ArchivesBean> = ArrayList()
        fun openMain(
            context: Context,
            position: Int
        ) {
            val intent = Intent(context, SchoolVideoActivity::class.java)
            intent.putExtra(POSITION, position)
            // NEW_TASK lets a Context that is not an activity start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
