/*
 * Binds each result to an image, title and time row. A tap anywhere in the row opens WebActivity
 * with the item's title and h5.
 */
package com.zendeza.velrono.slg.adapter

import android.view.View
import android.widget.ImageView
import com.zendeza.velrono.slg.R
import com.zendeza.velrono.slg.activity.web.WebActivity
import com.zendeza.velrono.slg.bean.HomeCateBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HotData2Adapter(layoutResId: Int) : BaseQuickAdapter<HomeCateBean.ResultBean, BaseViewHolder>(layoutResId) {

    /**
     * The parameters have non-null types, so a null holder or item from the library fails on entry
     * to this method.
     */
    override fun convert(viewHolder: BaseViewHolder, item: HomeCateBean.ResultBean, position: Int) {
        val img1 = viewHolder.getView<ImageView>(R.id.img1)
        Adapter2.setImagePAuto(img1, item.image)
        viewHolder.setText(R.id.title1, item.title)
                .setText(R.id.time1, item.time)
                .setOnClickListener(com.jaeger.library.R.id.all, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // title must be non-null at tap time, since !! throws otherwise. h5 is
                        // passed as it is.
                        WebActivity.openMain(mContext, item.title!!, item.h5)
                    }
                })

    }

}
