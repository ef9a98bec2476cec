/*
 * Shows each entry's replyTime, its content after a fixed label, and its replyText led by two
 * spaces.
 */
package com.zendeza.velrono.slg.adapter

import com.zendeza.velrono.slg.bean.FansListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sch.share.R

class MsgFankAdapter(layoutResId: Int) : BaseQuickAdapter<FansListBean.ResultBean.ListBean, BaseViewHolder>(layoutResId) {

    override fun convert(viewHolder: BaseViewHolder, item: FansListBean.ResultBean.ListBean, position: Int) {
        viewHolder.setText(com.zendeza.velrono.slg.R.id.time, item.replyTime)
                .setText(R.id.content, "您反馈的问题是："+item.content)
                .setText(com.zendeza.velrono.slg.R.id.txt1, "  "+item.replyText)

    }

}
