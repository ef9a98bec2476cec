/*
 * Binds each goods result to a cell whose size comes from App.width. The coupon label is shown or
 * hidden by coupon_money. Tapping the cell opens GoodDetailsActivity for that item.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.bean.GoodsListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView

class HomeStoreAdapter(layoutResId: Int) : BaseQuickAdapter<GoodsListBean.ResultBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: GoodsListBean.ResultBean?, position: Int) {
        val all = helper!!.getView<View>(com.jaeger.library.R.id.all)
        val sdvPic = helper.getView<SimpleDraweeView>(R.id.sdvPic)
        // The cell's width and the picture's width and height are each set to a quarter of
        // App.width, so the picture is square. For example, an App.width of 1080 gives 270 for all
        // three.
        all.layoutParams.width = App.width / 4
        sdvPic.layoutParams.width = App.width / 4
        sdvPic.layoutParams.height = App.width / 4
        // Only the exact string "0" hides the coupon label. INVISIBLE keeps the label's space, so
        // cells keep the same layout, and any other value shows the label.
        if (item!!.coupon_money == "0") {
            helper.getView<View>(R.id.coupun).visibility = View.INVISIBLE
        } else {
            helper.getView<View>(R.id.coupun).visibility = View.VISIBLE
        }
        AdapterUtil.setImgB(sdvPic, item.pict_url)
        helper.setText(R.id.title, item.title)
                .setText(R.id.coupun, item.coupon_money + "元券")
                .setText(R.id.price, "券后价:¥" + item.coupon_price)
        all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // item_id and goods_type are read when the cell is tapped, not when it is bound,
                // and both must be non-null then because !! throws otherwise.
                GoodDetailsActivity.openMain(mContext, item.item_id!!, item.goods_type!!)
            }
        })
    }
}
