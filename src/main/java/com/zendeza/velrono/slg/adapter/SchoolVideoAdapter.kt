/*
 * Fills the rows of a video list from ArchivesBean items, with a large cover image plus title,
 * learner count, c_time and author. A tap compares the item's group_info id with MainToken.level,
 * then either shows an EarDialog naming the group needed or opens the item through
 * Adapter2.onSchoolItem, which gets the full list and the row's position.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.bean.SchoolHomeBean
import com.zendeza.velrono.slg.dialog.EarDialog
import com.zendeza.velrono.slg.utli.MainToken
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.R

class SchoolVideoAdapter(
    private val archives: List<SchoolHomeBean.ResultBean.ArchivesBean>,
    layoutResId: Int,
    data: List<SchoolHomeBean.ResultBean.ArchivesBean>
) : BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(viewHolder: BaseViewHolder?, item: SchoolHomeBean.ResultBean.ArchivesBean?, position: Int) {
        // The face id comes from the imported com.callemex.ccyui.R, while all other ids are taken
        // from the app's own R. The cover width is 0.9 of App.width, truncated to Int; 1080 gives
        // 972.
        AdapterUtil.setControllerListener(
            viewHolder!!.getView<View>(R.id.face) as SimpleDraweeView,
            item!!.thumbnail, (App.width.toDouble() * 0.9).toInt()
        )
        // The learner count, c_time and author are written as given, with no formatting applied in
        // this adapter.
        viewHolder.setTextView(com.zendeza.velrono.slg.R.id.title, item.biaoti)
            .setTextView(com.zendeza.velrono.slg.R.id.speech_num, item.number_of_learners)
            .setTextView(com.zendeza.velrono.slg.R.id.speech_time, item.c_time)
            .setTextView(com.zendeza.velrono.slg.R.id.speech_name, item.author)
            .setOnClickListener(com.zendeza.velrono.slg.R.id.all,object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // members below the required group level only get a notice
                    if ( item.group_info!=null) {
                        // A null group_info lets anyone open the item; otherwise the id must be
                        // integer text and MainToken.level must be set, or the click throws.
                        // Example: id "4" with level 3 shows the dialog, with level 5 the item
                        // opens.
                        if (Integer.parseInt(item.group_info!!.id!!) > MainToken.level!!)
                            EarDialog(mContext).run {
                                this.show()
                                setTitle("提示")
                                setContext("您必须是" + item.group_info!!.name + "才能看")
                            }
                        else Adapter2.onSchoolItem(mContext, mData, position)
                    } else Adapter2.onSchoolItem(mContext, mData, position)
                }
            })
    }

}
