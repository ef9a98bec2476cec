/*
 * Binds the middle district level with the same single-selection behaviour as the innermost list.
 * A tapped title clears every bean's flag, selects itself, refreshes all rows and then passes the
 * item and position to the listener. The selection flag lives on each bean, so rebinding keeps the
 * chosen row highlighted.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.OnItemListener
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.DistrictBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DistrictAdapter(private var listener: OnItemListener<DistrictBean.DistrictsBeanXX.DistrictsBeanX>,layoutId:Int) :
    BaseQuickAdapter<DistrictBean.DistrictsBeanXX.DistrictsBeanX, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: DistrictBean.DistrictsBeanXX.DistrictsBeanX?, position: Int) {

        helper!!.setTextView(R.id.title,item!!.name )
            .setSelected(R.id.title,item.isSel)
            .setOnClickListener(R.id.title,object :View.OnClickListener{
                override fun onClick(v: View) {
                    // Every bean is cleared so only one row can be selected.
                    for(b:DistrictBean.DistrictsBeanXX.DistrictsBeanX in data){
                        b.isSel = false
                    }
                    item.isSel = true
                    notifyDataSetChanged()
                    listener.onClick(item,position)
                }
            })

    }



}
