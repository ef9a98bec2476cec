/*
 * Shows a vertical, page-snapping feed of items from the shared static list, opened at the index
 * passed by openMain, where only the item flagged isPlay starts playback. onCreate marks the
 * starting item as playing, sets up the RecyclerView with a PagerSnapHelper, and binds the list
 * through the adapter built in setAdapter. When the last visible page changes, the scroll listener
 * moves the isPlay flag to that page and rebinds everything, so convert starts one player and
 * resets the others. The lifecycle methods forward resume, pause, destroy and back presses to the
 * shared VideoPlayerManager and VideoWindowManager singletons.
 */
package com.zendeza.velrono.slg.activity.school

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.baoyz.widget.PullRefreshLayout
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.base.BaseActivity
import com.zendeza.velrono.slg.bean.SchoolHomeBean
import com.zendeza.velrono.slg.http.CPresenter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.Logger
import com.video.player.lib.manager.VideoPlayerManager
import com.video.player.lib.manager.VideoWindowManager
import com.video.player.lib.view.VideoPlayerTrackView

class DouVideoActivity : BaseActivity() {
    var adapter: BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder>? = null
    var layoutManager: LinearLayoutManager? = null
    /**
     * Index into the companion list taken from the intent, defaulting to 0.
     */
    var position = 0
    /**
     * Last page index seen by the scroll listener; starting at 0 means opening at page 0 triggers
     * no re-flagging until another page becomes the last visible one.
     */
    var review_position = 0
    var mUrl = ""
    var id = ""

    var videoList =
        ArrayList<SchoolHomeBean.ResultBean.ArchivesBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dou_video)
        position = intent.getIntExtra(POSITION, 0)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        cPresenter = CPresenter(this)
        VideoPlayerManager.getInstance().videoDisplayType = 0

        // The caller must fill list before openMain: list[position] has to exist and have non-null
        // id and video, or these non-null assertions throw.
        id = list[position].id!!
        list[position].isPlay = true

        // Copies only beans whose type is "shipin" into videoList; the adapter itself is given the
        // full list.
        for (bean in list) {
            if (bean.type == "shipin") {
                videoList.add(bean)
            }

        }



        findViewById<TextView>(R.id.tvTitle)!!.text = list[position].biaoti
        this.mUrl = list[position].video!!
        this.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshStyle(3);
        this.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setOnRefreshListener(object : PullRefreshLayout.OnRefreshListener {
            override fun onMove(ismove: Boolean) {

            }

            override fun onRefresh() {
                shuaxin()
            }

        });

        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.review).layoutManager = layoutManager
        val helper = PagerSnapHelper()
        // SnapHelper.attachToRecyclerView throws IllegalStateException if an onFlingListener is
        // already set, so it is cleared first.
        findViewById<RecyclerView>(R.id.review).onFlingListener = null
        helper.attachToRecyclerView(findViewById<RecyclerView>(R.id.review))
        setAdapter()
        findViewById<RecyclerView>(R.id.review).adapter = adapter
        findViewById<RecyclerView>(R.id.review).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            public override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logger.e("addOnScrollListener", "onScrolled == " + layoutManager!!.findLastVisibleItemPosition())
                // Example: with review_position 0, a snap to page 3 gives 3, so all flags are
                // cleared, list[3] is flagged, and a full rebind starts item 3 and resets the
                // rest; further scroll callbacks on page 3 do nothing.
                if (review_position != layoutManager!!.findLastVisibleItemPosition()) {
                    review_position = layoutManager!!.findLastVisibleItemPosition()
                    for (bean in list) {
                        bean.isPlay = false
                    }

                    list[review_position].isPlay = true
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
        // Binds after the adapter is attached, so the first bind already sees the isPlay flag set
        // for the starting position.
        adapter!!.setNewData(list)
        review_position = position
        layoutManager!!.scrollToPosition(position)
    }

    fun setAdapter() {
        adapter = object : BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder>(R.layout.item_dou_video) {
            override fun convert(helper: BaseViewHolder?, item: SchoolHomeBean.ResultBean.ArchivesBean?, position: Int) {
                var videoPlayerTrackView = helper!!.getView<VideoPlayerTrackView>(R.id.video_track)
                // Each bind first marks the player not working, so a recycled view holder does not
                // carry over the previous item's state.
                videoPlayerTrackView.setPlayerWorking(false)
                videoPlayerTrackView.setScrrenOrientation(0)  //设置屏幕方向
                videoPlayerTrackView.setGlobaEnable(true) //设置是否开启全局播放器
                videoPlayerTrackView.setDataSource(item!!.video, item.biaoti, item.id) //设置视频地址,当前视频标题
                // Only the single flagged item calls startPlayVideo; every other bound item gets
                // state 0 with an empty message.
                if (item.isPlay) {
                    videoPlayerTrackView.startPlayVideo() //播放视频
                } else {
                    videoPlayerTrackView.onVideoPlayerState(0, "")
                }
            }
        }
    }


    private fun shuaxin() {
        // Pull-to-refresh only hides the spinner; no data is reloaded.
        this.findViewById<PullRefreshLayout>(R.id.pullRefreshLayout).setRefreshing(false)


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
        // Leaves the screen only when the player manager returns true; otherwise the press is
        // taken as handled by the player.
        val play: Boolean = VideoPlayerManager.getInstance().isBackPressed()
        if (play) {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * The intent extra key is the class's simple name.
         */
        val POSITION = DouVideoActivity::class.java.simpleName
        /**
         * Shared static data: callers fill it before openMain, and this activity rewrites its
         * isPlay flags as pages change.
         */
        var list =
            ArrayList<SchoolHomeBean.ResultBean.ArchivesBean>()

        fun openMain(context: Context, position: Int) {
            val intent = Intent(context, DouVideoActivity::class.java)
            intent.putExtra(POSITION, position)
            // NEW_TASK allows starting from a non-activity Context such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
