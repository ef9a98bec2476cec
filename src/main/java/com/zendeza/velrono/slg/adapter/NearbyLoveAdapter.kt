/*
 * Fills each goods row of a shop's goods list from a ShopDetBean goods item, in the convert
 * callback that BaseQuickAdapter runs whenever a row is bound. The ll and tvXL views are hidden,
 * the name and price are written, and the picture is loaded from an address built on HttpAPI.HOST.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.ShopDetBean
import com.zendeza.velrono.slg.http.HttpAPI
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class NearbyLoveAdapter(layoutResId: Int) : BaseQuickAdapter<ShopDetBean.ResultBean.GoodsBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, info: ShopDetBean.ResultBean.GoodsBean?, position: Int) {
        helper!!.getView<View>(R.id.ll).visibility=View.GONE
        helper!!.getView<View>(R.id.tvXL).visibility=View.GONE
        helper
            .setText(R.id.title,"      "+ info!!.wares_name)
            .setText(R.id.money,"¥"+info.sell_price)
            .setOnClickListener(R.id.all, View.OnClickListener { })
        helper.getView<View>(R.id.ll).visibility=View.GONE
        // The image address is HttpAPI.HOST with pic__image appended directly, with no separator
        // added here.
        AdapterUtil.setImgB(helper.getView<SimpleDraweeView>(R.id.sdvPic), HttpAPI.HOST + info.pic__image)
    }

}
