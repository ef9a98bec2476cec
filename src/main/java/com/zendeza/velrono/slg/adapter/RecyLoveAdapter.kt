/*
 * Shows the favourites list as goods rows grouped under date labels. Each row's time label holds
 * the Adapter2.loveTime text of its create_time, the row body is filled by
 * AdapterUtil.setHomeListItemView, and a long press passes the item and its position to the
 * DelDateListener.
 */
package com.zendeza.velrono.slg.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RecyLoveAdapter(private val activity: Activity?, layoutResId: Int, private val listener: Adapter2.DelDateListener) : BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.ResultBean?, position: Int) {
        val time: TextView =  helper!!.getView(R.id.time)
        val s = Adapter2.loveTime(item!!.create_time)
        time.text = s
        // A label shows only on the first row or when its text differs from the previous row's, so
        // equal dates group only when adjacent in mData; e.g. labels A, A, B show at positions 0
        // and 2.
        when {
            position == 0 -> time.visibility = View.VISIBLE
            s == Adapter2.loveTime(mData[position - 1].create_time) -> time.visibility = View.GONE
            else -> time.visibility = View.VISIBLE
        }
        AdapterUtil.setHomeListItemView(activity!!, helper, item, 1)
        // A long press on the row takes the goods out of the favourites.
        helper.getView<View>(R.id.all).setOnLongClickListener { listener.delLove(item, position); true }
    }

}
