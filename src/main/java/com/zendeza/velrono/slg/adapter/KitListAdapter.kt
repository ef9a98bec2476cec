/*
 * Shows each withdrawal record as an outgoing entry. The shouyi view is hidden and zhichu is
 * shown, and the amount gets a leading minus sign. The icon is picked by the payment type's value.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.newbean.WithdrawBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.callemex.ccyui.utli.DateUtils

class KitListAdapter(layoutResId: Int) : BaseQuickAdapter<WithdrawBean.ResultBean, BaseViewHolder>(layoutResId){

    override fun convert(helper: BaseViewHolder?, item: WithdrawBean.ResultBean?, position: Int) {
        helper!!.getView<View>(R.id.shouyi).visibility=View.GONE
        helper.getView<View>(R.id.zhichu).visibility=View.VISIBLE
        helper.setText(R.id.money2, "-${item!!.money}")
                .setText(R.id.typeName, item.type!!.text)
                .setText(R.id.time2,DateUtils.time(item.updatetime!!))
        // Only "wechat" and "alipay" set typeIm. Any other value leaves whatever image the
        // recycled row last had.
        when (item.type!!.value){
            "wechat"->
                helper.setImageResource(R.id.typeIm, R.mipmap.weixin1)
            "alipay"-> helper.setImageResource(R.id.typeIm, R.mipmap.ali)
        }

    }
}
