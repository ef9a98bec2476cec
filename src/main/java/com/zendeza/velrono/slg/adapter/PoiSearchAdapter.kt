/*
 * Lists place search results: each row shows the item's h field as its name and i as its detail.
 * The row whose h equals the name given to the constructor is drawn selected in the main colour,
 * and a tap on any row hands its item to the PoionClick listener.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.bean.PoiBean

class PoiSearchAdapter(
    private val name: String,
    private val listener: Adapter2.PoionClick,
    layoutResId: Int
) : BaseQuickAdapter<PoiBean.BBean, BaseViewHolder>(layoutResId) {

    override fun convert(viewHolder: BaseViewHolder, item: PoiBean.BBean, position: Int) {
        // An empty name marks no row; otherwise only an exact, case-sensitive match is selected,
        // so with name "A" a row with h "a" stays plain.
        if (name.equals("") || !name.equals(item.h)){
            viewHolder.setTextColor(R.id.name,mContext.resources.getColor(R.color.title))
            viewHolder.setSelected(R.id.sel,false)
        }else{
            viewHolder.setSelected(R.id.sel,true)
            viewHolder.setTextColor(R.id.name,mContext.resources.getColor(R.color.main))
        }
        viewHolder.setText(R.id.name,item.h)
            .setText(R.id.det,item.i)
            .setOnClickListener(R.id.all,object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener.onItem(item)
                }
            })
    }
}
