/*
 * Renders each result in one of two blocks held in the same row view, chosen by item.type. A
 * Constants.DETAIL item fills type2 and opens GoodDetailsActivity on a tap. A Constants.H5 item
 * fills type1 and opens WebShopActivity. Each branch shows its own block and hides the other.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.activity.web.WebShopActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.utli.Constants
import com.callemex.ccyui.utli.DateUtils

class HotDataAdapter(layoutResId: Int) : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(layoutResId) {

    override fun convert(viewHolder: BaseViewHolder, item: HomeCateBean.ResultBean, position: Int) {
        val type1 = viewHolder.getView<View>(R.id.type1)
        val type2 = viewHolder.getView<View>(R.id.type2)
        // Both visibilities are set in each matched branch because a recycled row may still show
        // the previous item's block. A type matching neither constant leaves both blocks and their
        // listeners as they were.
        if (item.type == Constants.DETAIL) {
            val img2 = viewHolder.getView<SimpleDraweeView>(R.id.img2)
            AdapterUtil.setImgB(img2, item.pic_image)
            type1.visibility = View.GONE
            type2.visibility = View.VISIBLE
            viewHolder.setText(R.id.title2, item.name)
                    .setText(R.id.txt2, item.maincontent)
                    .setText(R.id.time2, DateUtils.timedate2(item.addtime!!))
            type2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // item.url goes in the argument that HomeStoreAdapter fills with item_id,
                    // together with the fixed type "hdk".
                    GoodDetailsActivity.openMain(mContext, item.url!!, "hdk")
                }
            })
        } else if (item.type == Constants.H5) {
            val img1 = viewHolder.getView<SimpleDraweeView>(R.id.img1)
            // The image is laid out for 96 percent of App.width, truncated by toInt. For example,
            // 1080 × 0.96 = 1036.8 gives 1036.
            AdapterUtil.setControllerListener(img1, item.pic_image, (App.width * 0.96).toInt())
            type1.visibility = View.VISIBLE
            type2.visibility = View.GONE
            viewHolder.setText(R.id.title1, item.name)
            type1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    WebShopActivity.openMain(mContext, item.name!!, item.url!!)
                }
            })
        }
    }

}
