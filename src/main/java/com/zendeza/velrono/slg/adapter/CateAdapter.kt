/*
 * Binds category entries from HomeCateBean.ResultBean, showing each name and drawing the selected
 * one in larger text. Tapping an entry reports its position to the listener, makes it the only
 * selected bean and redraws the list. Selection lives in each bean's isSel flag, so it survives
 * rebinding and recycling.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import android.widget.TextView
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaeger.library.R

class CateAdapter(private var listener: Adapter2.CateClickeListener,layout: Int) :
    BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(layout) {

    override fun convert(helper: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
        var all:TextView = helper!!.getTextView(com.zendeza.velrono.slg.R.id.money);
        all.setText(item!!.name);
        helper?.setSelected(R.id.all,item!!.isSel)!!
            .setOnClickListener(R.id.all, object : View.OnClickListener {
                override fun onClick(v: View) {
                     // The listener gets the position captured at bind time, before any isSel flag
                     // is changed.
                     listener.onClicke(position)
                    // Clearing every bean first keeps at most one selected; notifyDataSetChanged
                    // then rebinds each row so the old one drops back to 14f.
                    for(bean: HomeCateBean.ResultBean in mData){
                        bean.isSel= false
                    }
                    item.isSel=true
                    notifyDataSetChanged()
                }
            })
        if(item!!.isSel){
            all.textSize = 16f
        }else{
            all.textSize = 14f
        }

    }



}
