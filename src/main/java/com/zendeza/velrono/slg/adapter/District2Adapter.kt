/*
 * Binds the innermost district list, showing each name and marking its selected state on the title
 * view. A tap clears every bean's isSel, selects the tapped one, redraws all rows and reports the
 * item with its position. The bean flags carry the selection, so the list can be refreshed without
 * losing it.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.OnItemListener
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.DistrictBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class District2Adapter(private var listener: OnItemListener<DistrictBean.DistrictsBeanXX.DistrictsBeanX.DistrictsBean>,layoutId:Int) :
    BaseQuickAdapter<DistrictBean.DistrictsBeanXX.DistrictsBeanX.DistrictsBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: DistrictBean.DistrictsBeanXX.DistrictsBeanX.DistrictsBean?, position: Int) {

        helper!!.setTextView(R.id.title,item!!.name )
            .setSelected(R.id.title,item.isSel)
            .setOnClickListener(R.id.title,object :View.OnClickListener{
                override fun onClick(v: View) {
                    // Resetting every bean first leaves exactly the tapped item selected.
                    for(b: DistrictBean.DistrictsBeanXX.DistrictsBeanX.DistrictsBean in data){
                        b.isSel = false
                    }
                    item.isSel = true
                    notifyDataSetChanged()
                    // The listener runs after the flags change, so item.isSel is already true
                    // inside the callback.
                    listener.onClick(item,position)
                }
            })

    }



}
