/*
 * Binds category entries into grid cells that show the category name and the pic_image picture,
 * which AdapterUtil loads at one eighth of App.width.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View

import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShopGvAdapter(layoutResId: Int) : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {

        helper!!.setText(R.id.tvCateName, item!!.name)
                .setOnClickListener(R.id.all, View.OnClickListener {
                })
        // This reads pic_image, while ShopGv2Adapter reads pict_url from the same bean type.
        AdapterUtil.setControllerListener(helper.getView(R.id.ivPic),item.pic_image,App.width/8)
    }
}
