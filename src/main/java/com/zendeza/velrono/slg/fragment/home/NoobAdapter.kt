/*
 * Single-item delegate adapter that, on its first bind, stores the holder's banner view as
 * fragment.gifImg. If fragment.gifData is present, it loads gifData.pic_image into that view with
 * Glide and sends taps to AdapterUtil.onDataOnClick. It also tints fragment.noob_all2 with the
 * color string in gifData.maincontent.
 */
package com.zendeza.velrono.slg.fragment.home

import android.content.Context
import android.graphics.Color
import android.view.View

import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.adapter.AdapterUtil
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.adapter.BaseDelegateAdapter

class NoobAdapter(private val fragment: HomeFragment, context: Context, helper: LayoutHelper?, viewType: Int, count: Int, spanCount: Int) : BaseDelegateAdapter<Any?>(context, helper, viewType, count, spanCount) {
    override fun getItemCount(): Int {
        return 1
    }

    override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {}
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // gifImg is assigned even when gifData is null. Once gifImg is set, this whole block is
        // skipped on later binds.
        if (fragment.gifImg == null) {
            fragment.gifImg = holder.getView(R.id.banner)
            if (fragment.gifData != null) {
                Glide.with(fragment.context!!).load(fragment.gifData!!.pic_image).into(fragment.gifImg!!)
                fragment.gifImg!!.setOnClickListener(View.OnClickListener { AdapterUtil.onDataOnClick(fragment.activity!!, fragment.gifData!!) })
                if (fragment.noob_all2 != null) {
                    // Color.parseColor throws IllegalArgumentException if maincontent is not a
                    // color string such as "#RRGGBB".
                    fragment.noob_all2!!.setBackgroundColor(Color.parseColor(fragment.gifData!!.maincontent))
                }
            }
        }
    }
}
