/*
 * Fills each row's title, time and content text from the item's name, time and content.
 */
package com.zendeza.velrono.slg.adapter

import com.zendeza.velrono.slg.bean.FansListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sch.share.R

class MsgAdapter(layoutResId: Int) : BaseQuickAdapter<FansListBean.ResultBean.ListBean, BaseViewHolder>(layoutResId) {

    override fun convert(viewHolder: BaseViewHolder, item: FansListBean.ResultBean.ListBean, position: Int) {
        viewHolder.setText(com.zendeza.velrono.slg.R.id.title, item.name)
                .setText(com.zendeza.velrono.slg.R.id.time, item.time)
                .setText(R.id.content, item.content)
    }

}
