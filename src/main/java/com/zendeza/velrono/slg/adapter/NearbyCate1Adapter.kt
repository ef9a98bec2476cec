/*
 * Binds each category result to an icon and a name. Tapping the row opens StoreCateActivity with
 * the whole item.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import com.zendeza.velrono.slg.App
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.store.StoreCateActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.callemex.ccyui.utli.Logger

class NearbyCate1Adapter(layoutResId: Int) : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(layoutResId) {

    override fun convert(viewHolder: BaseViewHolder?, item: HomeCateBean.ResultBean?, position: Int) {
        // Logs the image of every item at error level each time a row is bound.
        Logger.e("sssssssss","getNearbyCate1 == ${item!!.image}")
        val image = viewHolder!!.getView<SimpleDraweeView>(R.id.img)
        // The icon is laid out for App.width divided by 6.5, truncated by toInt. For example, 1080
        // / 6.5 ≈ 166.15 gives 166.
        AdapterUtil.setControllerListener(image, item.image, (App.width /6.5).toInt())
        // This adapter calls setTextView on the holder, where the other adapters call setText.
        viewHolder.setTextView(R.id.txt1, item.name)
                .setOnClickListener(com.jaeger.library.R.id.all, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        StoreCateActivity.openMain(mContext,item)
                    }
                })
    }

}
