/*
 * Binds archive entries into playlist rows with learner count, title, zhuanfa and time, and marks
 * the play button when the row's track is active. A tap on play passes only the position to the
 * supplied listener. For "yinpin" entries the state comes from StarrySky's current track, whether
 * it is playing or paused; other types use the bean's isPlay flag.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.SchoolHomeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzx.starrysky.StarrySky

class SongListAdapter(private val listener: Adapter2.OnItemClickListenre, private val archives: List<SchoolHomeBean.ResultBean.ArchivesBean>, layoutResId: Int, data: List<SchoolHomeBean.ResultBean.ArchivesBean>) : BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, item: SchoolHomeBean.ResultBean.ArchivesBean?, position: Int) {
        holder!!.setTextView(R.id.number_of_learners, item!!.number_of_learners)
                .setTextView(R.id.name, item!!.biaoti)
                .setTextView(R.id.visitor, item!!.zhuanfa)
                .setTextView(R.id.time, item!!.c_time)
                .setOnClickListener(R.id.play, View.OnClickListener {
                    listener.onClickListener(position)
                })
        if (item.type!! == "yinpin") {
            // The match is on item.id, so only the row for the current track is selected. Every
            // other audio row is cleared, which also resets recycled holders.
            if (StarrySky.with().isCurrMusicIsPlaying(item.id!!)) {
                holder.setSelected(R.id.play, true)
            } else if (StarrySky.with().isCurrMusicIsPaused(item.id!!)) {
                holder.setSelected(R.id.play, true)
            } else {
                holder.setSelected(R.id.play, false)
            }
        } else {
            holder.setSelected(R.id.play, item.isPlay)
        }
    }
}
