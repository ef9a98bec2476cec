/*
 * Renders withdrawal and earning records as one linear section of a vlayout list. Rows with
 * itemtype 0 show the income panel with the order picture, source type, memo plus amount, creation
 * time and goods title. Rows with itemtype 1 show the expense panel with a negative amount, payout
 * type name, update time and an icon picked by the type value. Any other itemtype changes nothing,
 * so a recycled holder keeps its earlier content.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import android.widget.ImageView
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.newbean.WithdrawBean
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.adapter.BaseQuick2Adapter
import com.callemex.ccyui.utli.DateUtils

class EarListAdapter(layout:Int) :
    BaseQuick2Adapter<WithdrawBean.ResultBean>(layout) {
    /**
     * A plain LinearLayoutHelper lays the rows out as a single vertical column.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        val singleLayoutHelper =  LinearLayoutHelper();
        return  singleLayoutHelper;
    }

    override fun convert(helper: BaseViewHolder?, item: WithdrawBean.ResultBean?, position: Int) {

        // Both panels exist in one layout; each case shows one and hides the other, which recycled
        // holders need.
        when(item!!.itemtype){
            0->{
                helper!!.getView<View>(R.id.shouyi).visibility = View.VISIBLE
                helper.getView<View>(R.id.zhichu).visibility = View.GONE
                var face:SimpleDraweeView = helper.getView<View>(com.callemex.ccyui.R.id.face) as SimpleDraweeView
                // Income rows need a non-null order, or the !! throws during binding.
                AdapterUtil.setImgB(face,item.order!!.pict_url)
                helper.setText(R.id.type,item.typefrom!!.text)
                    .setText(R.id.money,"${   item.memo!!}${ item.money}元")
                    .setText(R.id.zs,"+${ item.money}")
                    .setText(R.id.time,DateUtils.time(item.createtime!!))
                    .setText(R.id.goods_name,item.order!!.goods_title!!)

            }
            1->{
                helper!!.getView<View>(R.id.shouyi).visibility = View.GONE
                helper.getView<View>(R.id.zhichu).visibility = View.VISIBLE
                // A money of 30 shows "-30". Expense rows use updatetime, while income rows use
                // createtime.
                helper.setText(R.id.money2,"-${item.money}")
                  .setText(R.id.typeName,item.type!!.text)
                    .setText(R.id.time2, DateUtils.time(item.updatetime!!))
                // Only alipay and wechat set an icon; other values clear whatever image the holder
                // had.
                when(item.type!!.value){
                    "alipay"->{
                        helper.setImageResource(R.id.typeIm,R.mipmap.ali)
                    }
                    "wechat"->{
                        helper.setImageResource(R.id.typeIm,R.mipmap.weixin1)
                    }
                    else->{
                        helper.getView<ImageView>(R.id.typeIm).setImageDrawable(null)
                    }
                }
            }

        }

    }



}
