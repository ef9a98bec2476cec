/*
 * Binds each school archive entry into a row that shows its learner count and title, and checks
 * the member's level before a tap opens the entry. If the entry names a group whose numeric id is
 * above the current level in MainToken, a notice dialog names the group the member must belong to.
 * In every other case, including entries with no group, the tap goes to Adapter2.onSchoolItem with
 * the adapter's data and the row position.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.SchoolHomeBean
import com.zendeza.velrono.slg.dialog.EarDialog
import com.zendeza.velrono.slg.utli.MainToken
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SchoolYinAdapter(private val archives: List<SchoolHomeBean.ResultBean.ArchivesBean>, layoutResId: Int, data: List<SchoolHomeBean.ResultBean.ArchivesBean>) : BaseQuickAdapter<SchoolHomeBean.ResultBean.ArchivesBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(viewHolder: BaseViewHolder?, item: SchoolHomeBean.ResultBean.ArchivesBean?, position: Int) {
        viewHolder!!.setTextView(R.id.number_of_learners, item!!.number_of_learners)
                .setTextView(R.id.title, item!!.biaoti)
                .setOnClickListener(R.id.all, View.OnClickListener {
                    // The group is read inside the listener, so the check uses MainToken's level
                    // at tap time. For example, a group id of "3" against a level of 2 shows the
                    // dialog, while a level of 3 opens the item.
                    val group_info = item.group_info
                    if (group_info != null) {
                        // Only members whose level reaches the group's level may open the item
                        if (Integer.parseInt(group_info.id!!)>MainToken.level!!) {
                            val dialog = EarDialog(mContext)
                            dialog.show()
                            dialog.setTitle("提示")
                            dialog.setContext("您必须是" + group_info.name + "才能看")
                        }else{
                            Adapter2.onSchoolItem(mContext, mData, position)
                        }
                    }

                    else {
                        Adapter2.onSchoolItem(mContext, mData, position)
                    }
                })


    }

}
