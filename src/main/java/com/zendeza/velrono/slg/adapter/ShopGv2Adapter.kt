/*
 * Binds shop entries into grid cells that show the shop title and picture. Tapping a cell opens
 * GoodsListActivity with that shop's user_id, its title and the fixed value 12.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View

import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodsListActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShopGv2Adapter(layoutResId: Int) : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
        helper!!.setText(R.id.tvCateName, item!!.shop_title)
                .setOnClickListener(R.id.all, View.OnClickListener {
                    GoodsListActivity.openMain(mContext!!,item.user_id,item.shop_title,12)
                })
        // The picture size is App.width divided by 8 with integer division, so a width of 1080
        // gives 135.
        AdapterUtil.setControllerListener(helper.getView(R.id.ivPic),item.pict_url,App.width/8)
    }
}
