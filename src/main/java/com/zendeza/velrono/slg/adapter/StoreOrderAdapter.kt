/*
 * Binds store orders into list rows with the shop logo and name, a state label, creation time,
 * total price, and action buttons chosen by order status. Both buttons are hidden at the start of
 * each bind, and only some status branches show them again, so a recycled row never keeps a
 * previous order's button. Tapping the row opens StoreOrderDetActivity for the order number.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import android.widget.TextView

import com.zendeza.velrono.slg.R
import com.zendeza.velrono.store.activity.EvaluateActivity
import com.zendeza.velrono.store.activity.PayActivity
import com.zendeza.velrono.store.activity.StoreOrderDetActivity
import com.zendeza.velrono.store.adapter.StoreAddapter
import com.zendeza.velrono.store.bean.StoreOrderBean
import com.zendeza.velrono.store.utli.StoreConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.callemex.ccyui.utli.DateUtils
import com.callemex.ccyui.utli.Logger

class StoreOrderAdapter(layoutResId: Int) : BaseQuickAdapter<StoreOrderBean.ResultBean.DataBean, BaseViewHolder>(layoutResId) {

    override fun convert(viewHolder: BaseViewHolder, item: StoreOrderBean.ResultBean.DataBean, position: Int) {
        // Each bind logs the whole order as JSON through Gson.
        Logger.e("getFanOrder", Gson().toJson(item))
        // Every row sets its logo view to the same local image.
        viewHolder.getView<SimpleDraweeView>(R.id.logo).setImageResource(R.mipmap.e88)

        // Shop logo and name are filled in when the order carries a shop, and cleared otherwise.
        if (item!!.shop != null) {
            StoreAddapter.setImgB(viewHolder.getView(R.id.store_logo), item!!.shop!!.logo_image)
            viewHolder.setText(R.id.store_name,item!!.shop!!.shop_name)
                    .setOnClickListener(R.id.store_name,View.OnClickListener {

                    })
        } else {
            // Clearing both shop fields keeps a recycled row from showing a previous order's shop.
            viewHolder.getView<SimpleDraweeView>(R.id.store_logo).setImageURI(null as String?)
            viewHolder.setText(R.id.store_name, "")
        }
        var btn1=viewHolder.getView<TextView>(R.id.btn1)
        var btn2=viewHolder.getView<TextView>(R.id.btn2)
        btn1.visibility=View.GONE
        btn2.visibility=View.GONE
        // state_tip is the default label. The branches below overwrite it for known statuses, and
        // any other status keeps it.
        viewHolder.setText(R.id.state,item!!.state_tip)
        viewHolder.setText(R.id.order_time,"下单时间：" + DateUtils.time(item.create_time))
                .setText(R.id.order_price,"总价：\u00a5" + item.order_price)
                .setOnClickListener(R.id.all, View.OnClickListener {
                    StoreOrderDetActivity.openMain(mContext, item.order_sn,"grade")
                })

        // The status is compared with the StoreConfig constants in turn. Only the review-pending
        // and completed branches make btn1 visible, and both open EvaluateActivity with item.id.
        if(item.status == StoreConfig.daifukan){
            viewHolder.setText(R.id.state,"待支付")
            btn2.visibility=View.GONE
            btn2.setText("取消订单")
            btn1.visibility=View.GONE
            btn1.setText("付款")
            btn1?.setOnClickListener(View.OnClickListener {
                PayActivity.openMain(mContext,item.order_sn,item.order_price)
            })

        }else if(item.status == StoreConfig.dianshouhuo){
            viewHolder.setText(R.id.state,"待收货")


        }else if(item.status == StoreConfig.kaishouhou){
            viewHolder.setText(R.id.state,"售后中")


        }else if(item.status == StoreConfig.shouhuoend){
            viewHolder.setText(R.id.state,"售后完成")


        }else if(item.status == StoreConfig.yiquxiao){
            viewHolder.setText(R.id.state,"已取消")


        }else if(item.status == StoreConfig.yishouhuo){
            viewHolder.setText(R.id.state,"待评价")
            btn1.visibility=View.VISIBLE
            btn1.setText("评价")
            btn1?.setOnClickListener(View.OnClickListener {
                EvaluateActivity.openMain(mContext,item.id)
            })

        }else if(item.status == StoreConfig.dingdanwanc){
            viewHolder.setText(R.id.state,"已完成")
            btn1.visibility=View.VISIBLE
            btn1.setText("再来一个")
            btn1?.setOnClickListener(View.OnClickListener {
                EvaluateActivity.openMain(mContext,item.id)
            })

        }


    }

}
