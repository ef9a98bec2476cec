/*
 * Fills the tiles of a learning-content list from ArchivesBean items: a thumbnail sized from the
 * screen width, a video mark for video items, the learner count and the title. A tap checks the
 * item's group_info against MainToken.level and either shows an EarDialog naming the required
 * group or opens the item through Adapter2.onSchoolItem, which gets the whole list and the row's
 * position.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.SchoolHomeBean
import com.zendeza.velrono.slg.dialog.EarDialog
import com.zendeza.velrono.slg.utli.MainToken
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class SchoolList2Adapter(
    private val archives: List<SchoolHomeBean.ResultBean.ArchivesBean>,
    layoutResId: Int,
    data: List<SchoolHomeBean.ResultBean.ArchivesBean>
) : BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(viewHolder: BaseViewHolder?, item: SchoolHomeBean.ResultBean.ArchivesBean?, position: Int) {

        // The thumbnail width passed to AdapterUtil.setControllerListener is App.width / 2.4,
        // truncated to Int; an App.width of 1080 gives 450.
        AdapterUtil.setControllerListener(viewHolder!!.getView<View>(R.id.img) as SimpleDraweeView, item!!.thumbnail,
            (App.width / 2.4).toInt()
        )
        // Only a type of exactly "shipin", compared case-sensitively, shows the video view; every
        // other value hides it, which also clears a recycled row.
        if (item.type.equals("shipin", ignoreCase = false)) {
            viewHolder.getView<View>(R.id.video).visibility = View.VISIBLE
        } else {
            viewHolder.getView<View>(R.id.video).visibility = View.GONE
        }
        viewHolder.setTextView(R.id.rollnum, item.number_of_learners)
            .setTextView(R.id.title, item.biaoti)

            .setOnClickListener(R.id.all,object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // members below the required group level only get a notice
                    if ( item.group_info!=null) {
                        // Items without group_info open for everyone; otherwise id must be decimal
                        // integer text and MainToken.level must be set, or the click throws.
                        // Example: id "3" with level 2 shows the dialog, with level 3 the item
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
