/*
 * Binds order rows from TaoOrderBean.ResultBean. Each bind logs the whole item as JSON, loads the
 * product picture and fills labelled text fields. Tapping R.id.one copies the order number through
 * the activity given to the constructor. Tapping R.id.all opens the goods detail screen with the
 * item id and goods type.
 */
package com.zendeza.velrono.slg.adapter

import android.app.Activity
import android.view.View
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.GoodDetailsActivity
import com.zendeza.velrono.slg.bean.TaoOrderBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccyui.utli.Logger
import com.callemex.ccyui.utli.StringUtils

class FanOrderAdapter(private var activity: Activity,layout: Int) :
    BaseQuickAdapter<TaoOrderBean.ResultBean, BaseViewHolder>(layout) {
    override fun convert(viewHolder: BaseViewHolder, item: TaoOrderBean.ResultBean, position: Int) {
        // A new Gson is built on every bind, and the full item is serialized only for the log
        // line.
        val gson = Gson();
        Logger.e("getFanOrder",gson.toJson(item))
        var imgUrl:SimpleDraweeView = viewHolder.getView(R.id.goods_img);
          AdapterUtil.setImgB(imgUrl,item.pict_url);

        viewHolder.setText(R.id.goods_name,item.goods_title)
                .setText(R.id.time,"创建："+item.add_time)
                .setText(R.id.order_sn,"订单号："+item.order_sn)
                .setText(R.id.tvVelroNo,"赚佣${item.velrono_money}元")
                .setText(com.callemex.ccyui.R.id.state,item.order_state.text)
                .setText(R.id.pay_money,"¥"+item.amount_pay)
                .setOnClickListener(R.id.one,object :View.OnClickListener{
                    override fun onClick(v: View) {
                        StringUtils.setCopy(item.order_sn, activity)
                    }
                })
            .setOnClickListener(com.jaeger.library.R.id.all,object :View.OnClickListener{
                override fun onClick(v: View) {
                    // This uses the adapter's mContext, while the copy handler uses the
                    // constructor activity.
                    GoodDetailsActivity.openMain(mContext,item.item_id,item.goods_type)
                }
            })

    }



}
