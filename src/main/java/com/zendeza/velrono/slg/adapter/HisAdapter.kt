/*
 * Shows each string in the R.id.his view and hands that same string to lis.text when the view is
 * tapped, leaving what the tap does to the caller.
 */
package com.zendeza.velrono.slg.adapter

import com.zendeza.velrono.slg.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HisAdapter(

    private val lis: Adapter2.TextOnClick<String>,

    layoutResId: Int /* 通过构造方法初始化的，item的布局是必须 */
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, info: String?, position: Int) {
        // 根据约定 设置的数据 都是要非空
        helper!!.setText(R.id.his,info!!).setOnClickListener(R.id.his) {
            lis.text(info)
        }
    }

}
